package com.chivox;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the Chivox SDK's recorder (not served). A microphone is a device and is not
 * rebuilt: between start and stop (or the time limit) it "records" a steady 440 Hz tone, and on
 * stop writes it as a real 16 kHz mono 16-bit WAV file of that length to the path given, which it
 * hands to the callback. Playback plays the latest recording.
 */
public class AIRecorder {

    /** What the recorder reports, on the main thread. */
    public interface Callback {
        void onStarted();

        void onStopped(String path);

        void onData(byte[] buffer, int size);

        void onError();
    }

    private static final int RATE = 16000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long startedAt;
    private String latestPath;
    private Callback callback;
    private MediaPlayer player;

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public boolean isRunning() {
        return running;
    }

    public void start(String path, int maxSeconds, Callback callback) {
        if (running) {
            stop();
        }
        this.callback = callback;
        latestPath = path;
        startedAt = SystemClock.uptimeMillis();
        running = true;
        handler.postDelayed(timeUp, maxSeconds * 1000L);
        callback.onStarted();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(timeUp);
        long millis = SystemClock.uptimeMillis() - startedAt;
        byte[] pcm = tone(millis);
        try {
            writeWav(latestPath, pcm);
        } catch (IOException e) {
            callback.onError();
            return;
        }
        callback.onData(pcm, pcm.length);
        callback.onStopped(latestPath);
    }

    public String getLatestPath() {
        return latestPath;
    }

    public void setLatestPath(String path) {
        latestPath = path;
    }

    /** Plays the latest recording. */
    public void playback(Object listener, int position) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(latestPath);
            player.prepare();
            player.seekTo(position);
            player.start();
        } catch (IOException e) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    private static byte[] tone(long millis) {
        int samples = (int) (RATE * millis / 1000);
        ByteBuffer buffer = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return buffer.array();
    }

    private static void writeWav(String path, byte[] pcm) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(pcm.length);
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(header.array());
            out.write(pcm);
        } finally {
            out.close();
        }
    }
}
