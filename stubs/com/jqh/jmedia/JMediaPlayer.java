/*
 * Calls go setDataSource, then prepareAsync, then start once prepared, because start does nothing
 * before that. stop releases the Vitamio player and closes the socket and clears prepared, so
 * playing again needs a new prepareAsync; its stop-complete callback is posted to the main thread.
 * preparing is volatile because prepareAsync sets it on the caller's thread. A failed rtmp
 * connection reports what 1 and extra -1004. If Vitamio rejects the source, preparing simply ends
 * and no listener is called. seekTo stores the position, passes it to the Vitamio player if there
 * is one, and calls its listener at once. Video size is 0 without a Vitamio player.
 */
package com.jqh.jmedia;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the JMedia live player (an RTMP decoder and renderer, not rebuilt here). For an
 * rtmp:// source it opens a TCP connection to the stream's host and port (1935 by default):
 * connected means prepared, refused means an error; http(s) and file sources go through the
 * Vitamio stand-in. While playing, the connection counts as delivering data, which clears the
 * frozen mark the monitor sets. Nothing is drawn. Listeners are called on the main thread.
 */
public class JMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private String path;
    private volatile boolean preparing;
    private boolean prepared;
    private boolean playing;
    private boolean frozen;
    private long position;
    private Socket socket;
    private io.vov.vitamio.MediaPlayer file;
    private OnPreparedListener onPrepared;
    private OnSeekCompleteListener onSeekComplete;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnStopCompleteListener onStopComplete;

    public JMediaPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void prepareAsync() {
        final String source = path;
        preparing = true;
        if (source != null && source.startsWith("rtmp://")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(source);
                    final Socket s = new Socket();
                    boolean ok;
                    try {
                        s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
                        ok = true;
                    } catch (Exception e) {
                        ok = false;
                    }
                    final boolean connected = ok;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            preparing = false;
                            if (connected) {
                                socket = s;
                                prepared = true;
                                if (onPrepared != null) {
                                    onPrepared.onPrepared(JMediaPlayer.this);
                                }
                            } else if (onError != null) {
                                onError.onError(JMediaPlayer.this, 1, -1004);
                            }
                        }
                    });
                }
            }).start();
            return;
        }
        file = new io.vov.vitamio.MediaPlayer(context, false);
        file.setOnPreparedListener(new io.vov.vitamio.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
                preparing = false;
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(JMediaPlayer.this);
                }
            }
        });
        file.setOnErrorListener(new io.vov.vitamio.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                preparing = false;
                return onError != null && onError.onError(JMediaPlayer.this, what, extra);
            }
        });
        file.setOnCompletionListener(new io.vov.vitamio.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
                playing = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(JMediaPlayer.this);
                }
            }
        });
        try {
            file.setDataSource(source);
        } catch (Exception e) {
            preparing = false;
            return;
        }
        file.prepareAsync();
    }

    public boolean isPreparing() {
        return preparing;
    }

    public void start() {
        if (!prepared) {
            return;
        }
        playing = true;
        frozen = false;
        if (file != null) {
            file.start();
        }
    }

    public void stop() {
        playing = false;
        prepared = false;
        if (file != null) {
            file.release();
            file = null;
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        socket = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onStopComplete != null) {
                    onStopComplete.onStopComplete();
                }
            }
        });
    }

    public void seekTo(long msec) {
        position = msec;
        if (file != null) {
            file.seekTo(msec);
        }
        if (onSeekComplete != null) {
            onSeekComplete.onSeekComplete(this);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public int getVideoWidth() {
        return file == null ? 0 : file.getVideoWidth();
    }

    public int getVideoHeight() {
        return file == null ? 0 : file.getVideoHeight();
    }

    public void setPlaybackSpeed(float speed) {
        if (file != null) {
            file.setPlaybackSpeed(speed);
        }
    }

    /** True when no data came since the mark was set; data arrives while a connection plays. */
    public boolean monitorFrozen() {
        if (playing && (socket != null && socket.isConnected() || file != null)) {
            frozen = false;
        }
        return frozen;
    }

    public void setFrozenState(boolean frozen) {
        this.frozen = frozen;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnStopCompleteListener(OnStopCompleteListener l) { onStopComplete = l; }

    public interface OnPreparedListener {
        void onPrepared(JMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(JMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(JMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(JMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(JMediaPlayer mp, int what, int extra);
    }

    public interface OnStopCompleteListener {
        void onStopComplete();
    }
}
