package com.ixleria.mp3recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Part of the stand-in for the maker's recorder library com.ixleria.mp3recorder (not served).
 * Records the microphone into the given file with the platform recorder (AAC: no MP3 encoder is
 * bundled), reports the elapsed time (ms) and level (dB) every 100 ms, and stops by itself at the
 * maximum duration.
 */
public class Mp3Recorder {

    public interface RecordListener {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int action);

        void onRecording(double time, double db);

        void onMaxDurationReached();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private RecordListener listener;
    private String filePath;
    private int maxDurationSeconds;
    private long startTime;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            int amplitude = 0;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                amplitude = 0;
            }
            double db = amplitude > 0 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onRecording(elapsed, db);
            }
            if (maxDurationSeconds > 0 && elapsed >= maxDurationSeconds * 1000L) {
                if (listener != null) {
                    listener.onMaxDurationReached();
                }
                return;
            }
            handler.postDelayed(this, 100);
        }
    };

    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    /** {@link #setFilePath} under the name some callers use. */
    public void setOutputFile(String path) {
        setFilePath(path);
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void start() {
        stopRecorder();
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(ticker, 100);
    }

    /** Stops recording; action is passed on to the listener's onStop. */
    public void stop(int action) {
        if (stopRecorder() && listener != null) {
            listener.onStop(action);
        }
    }

    private boolean stopRecorder() {
        handler.removeCallbacks(ticker);
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped too soon: nothing was recorded
        }
        recorder.release();
        recorder = null;
        return true;
    }
}
