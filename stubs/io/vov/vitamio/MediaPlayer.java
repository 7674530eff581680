package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for Vitamio's MediaPlayer (a native decoder and renderer, not rebuilt here). It takes
 * the source (http(s) URL with headers, or a file), fetches it on a worker thread and reads the
 * MP4 header: the movie duration (mvhd) and the video size (first tkhd with a size; none means
 * audio only). Then it reports prepared and fully buffered, or an error when the source can't be
 * read. Playback is a clock: position runs at the playback speed while started, and completion
 * is reported at the end. Listeners are called on the main thread. Nothing is drawn.
 */
public class MediaPlayer {
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;
    /**
     * Reading stops once about 4 MiB are held, so an MP4 whose mvhd or tkhd box lies past that
     * point keeps duration -1 and size 0, unlike Vitamio, which streams the whole source.
     */
    private static final int MAX_READ = 4 * 1024 * 1024;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri uri;
    private Map<String, String> headers;
    private OnPreparedListener onPrepared;
    private OnSeekCompleteListener onSeekComplete;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBuffering;
    private volatile boolean released;
    private boolean prepared;
    private boolean playing;
    private long duration = -1;
    private int videoWidth, videoHeight;
    private long basePosition;
    private long startedAt;
    private float speed = 1.0f;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(MediaPlayer.this);
            }
        }
    };

    public MediaPlayer(Context context, boolean preferHWDecoder) {
    }

    /**
     * This setter and the three below ignore their arguments, unlike Vitamio, where they pick the
     * output pixel format, keep the screen on during playback, set the stream buffer size and
     * attach the surface that frames are drawn on.
     */
    public void setVideoChroma(int chroma) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setBufferSize(long bufferSize) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        this.uri = uri;
        this.headers = headers;
    }

    public void setDataSource(String path) throws IOException {
        setDataSource(null, Uri.parse(path), null);
    }

    public void prepareAsync() {
        final Uri source = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] data = read(source);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released) {
                                return;
                            }
                            readHeader(data);
                            prepared = true;
                            if (onPrepared != null) {
                                onPrepared.onPrepared(MediaPlayer.this);
                            }
                            if (onBuffering != null) {
                                onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
                            }
                        }
                    });
                } catch (IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released && onError != null) {
                                onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private byte[] read(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("no data source");
        }
        InputStream in;
        String scheme = source.getScheme();
        HttpURLConnection conn = null;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            conn = (HttpURLConnection) new URL(source.toString()).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(new File("file".equals(scheme) ? source.getPath() : source.toString()));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (out.size() < MAX_READ && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Duration from mvhd (timescale units to ms) and the first non-zero tkhd size. */
    private void readHeader(byte[] d) {
        // Only the MP4 mvhd and tkhd boxes are found, by scanning the raw bytes for their names,
        // so other containers normally keep duration -1 and size 0, whereas Vitamio's FFmpeg-based
        // decoder reads many formats.
        for (int i = 4; i + 4 <= d.length; i++) {
            if (d[i] == 'm' && d[i + 1] == 'v' && d[i + 2] == 'h' && d[i + 3] == 'd' && duration < 0) {
                int v = i + 4;
                boolean wide = d.length > v && d[v] == 1;
                int ts = v + (wide ? 20 : 12);
                if (ts + (wide ? 12 : 8) <= d.length) {
                    long timescale = u32(d, ts);
                    long units = wide ? (u32(d, ts + 4) << 32 | u32(d, ts + 8)) : u32(d, ts + 4);
                    duration = timescale == 0 ? -1 : units * 1000 / timescale;
                }
            } else if (d[i] == 't' && d[i + 1] == 'k' && d[i + 2] == 'h' && d[i + 3] == 'd' && videoWidth == 0) {
                int v = i + 4;
                int sizeAt = v + (d.length > v && d[v] == 1 ? 88 : 76);
                if (sizeAt + 8 <= d.length) {
                    videoWidth = (int) (u32(d, sizeAt) >> 16);
                    videoHeight = (int) (u32(d, sizeAt + 4) >> 16);
                }
            }
        }
    }

    private static long u32(byte[] d, int at) {
        return ((d[at] & 0xffL) << 24) | ((d[at + 1] & 0xffL) << 16) | ((d[at + 2] & 0xffL) << 8) | (d[at + 3] & 0xffL);
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            main.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        basePosition = 0;
        duration = -1;
        uri = null;
    }

    public void release() {
        reset();
        released = true;
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (wasPlaying) {
            start();
        }
        if (onSeekComplete != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onSeekComplete != null) {
                        onSeekComplete.onSeekComplete(MediaPlayer.this);
                    }
                }
            });
        }
    }

    public long getCurrentPosition() {
        long pos = basePosition;
        if (playing) {
            pos += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    public long getDuration() {
        return duration;
    }

    public void setPlaybackSpeed(float speed) {
        boolean wasPlaying = playing;
        pause();
        this.speed = speed;
        if (wasPlaying) {
            start();
        }
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completion);
        if (duration > 0) {
            main.postDelayed(completion, (long) ((duration - basePosition) / speed));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    /**
     * The info listener is stored but never called here, so no buffering start or end events
     * arrive, unlike Vitamio.
     */
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
