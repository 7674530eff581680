package com.ixleria.mp3recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stands in for the maker's MP3 recorder library (com.ixleria.mp3recorder, not served), a device
 * library: there is no microphone here, so a recording is silence. On stop it writes a real MP3
 * file (MPEG-1 Layer III, 44.1 kHz, 128 kbit/s, mono, silent frames) as long as the recording
 * lasted, and stops by itself at the maximum duration.
 */
public class Mp3Recorder {

    /** One silent frame lasts 1152 samples at 44.1 kHz and takes 144 * 128000 / 44100 bytes. */
    private static final int FRAME_BYTES = 417;
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;

    public interface RecordListener {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int duration);

        void onRecording(double power, double duration);

        void onMaxDurationReached();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxDuration;
    private RecordListener listener;
    private String outputFile;
    private long startedAt = -1;

    private final Runnable maxReached = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onMaxDurationReached();
            }
        }
    };

    /** The longest recording, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setOutputFile(String path) {
        outputFile = path;
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
        if (maxDuration > 0) {
            handler.postDelayed(maxReached, maxDuration * 1000L);
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    /** Ends the recording and writes the file; {@code action} is the caller's reason, kept as given. */
    public void stop(int action) {
        if (startedAt < 0) {
            return;
        }
        handler.removeCallbacks(maxReached);
        long duration = SystemClock.uptimeMillis() - startedAt;
        if (maxDuration > 0) {
            duration = Math.min(duration, maxDuration * 1000L);
        }
        startedAt = -1;
        try {
            writeSilence(outputFile, duration);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onStop((int) duration);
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
