package com.ixleria.mp3recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the maker's MP3 recorder (not served). A microphone is a device and is not rebuilt:
 * while "recording" it reports the elapsed time every 100 ms, and on stop it writes a real MP3
 * file of silent frames as long as the recording to the file path given.
 */
public class Mp3Recorder {

    /** One silent frame lasts 1152 samples at 44.1 kHz and takes 144 * 128000 / 44100 bytes. */
    private static final int FRAME_BYTES = 417;
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;

    public interface RecordListener {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int action);

        /** The elapsed time in milliseconds and the level in dB (0: silence). */
        void onRecording(double time, double db);

        void onMaxDurationReached();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private String filePath;
    private int maxDurationSeconds;
    private long startTime = -1;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (startTime < 0) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (listener != null) {
                listener.onRecording(elapsed, 0);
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

    /** The longest recording, in seconds. */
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
        startTime = SystemClock.uptimeMillis();
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(ticker, 100);
    }

    /** Ends the recording and writes the file; action is passed on to the listener's onStop. */
    public void stop(int action) {
        if (startTime < 0) {
            return;
        }
        handler.removeCallbacks(ticker);
        long duration = SystemClock.uptimeMillis() - startTime;
        if (maxDurationSeconds > 0) {
            duration = Math.min(duration, maxDurationSeconds * 1000L);
        }
        startTime = -1;
        try {
            writeSilence(filePath, duration);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onStop(action);
        }
    }

    private static void writeSilence(String path, long durationMs) throws IOException {
        int frames = Math.max(1, (int) Math.ceil(durationMs / FRAME_MS));
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF; // frame sync
        frame[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
        frame[2] = (byte) 0x90; // 128 kbit/s, 44.1 kHz, no padding
        frame[3] = (byte) 0xC0; // mono; the side info and main data that follow are zero: silence
        OutputStream out = new FileOutputStream(path);
        try {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        } finally {
            out.close();
        }
    }
}
