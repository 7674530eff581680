/*
 * Each setVideoURI releases any earlier Vitamio player, builds a new one, sends the token as a
 * "token" header and prepares it asynchronously; an IOException from setDataSource is reported as
 * onError with what 1 and extra -1004. The speed is kept and applied once prepared. Playback calls
 * do nothing without a player, and the cache path and stop flag are only stored.
 */
package org.ixleria.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the own player SDK's video view (a decoder and renderer, not rebuilt here). It
 * plays through the Vitamio stand-in: the source is fetched and its MP4 header read for the
 * length, then prepared, position, completion and errors are reported to the listener; nothing
 * is drawn. The product token goes with the request as a header; caching only records its
 * folder and whether it is stopped.
 */
public class KoolVideoView extends FrameLayout implements IMediaPlayer {
    private io.vov.vitamio.MediaPlayer player;
    private Listener listener;
    private boolean prepared;
    private float speed = 1.0f;
    private String cachePath;
    private boolean cacheStopped;

    public KoolVideoView(Context context) {
        super(context);
    }

    public KoolVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setVideoURI(Uri uri, String token) {
        release();
        prepared = false;
        player = new io.vov.vitamio.MediaPlayer(getContext(), false);
        final io.vov.vitamio.MediaPlayer mp = player;
        player.setOnPreparedListener(new io.vov.vitamio.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(io.vov.vitamio.MediaPlayer p) {
                prepared = true;
                mp.setPlaybackSpeed(speed);
                if (listener != null) {
                    listener.onPrepared(KoolVideoView.this);
                }
            }
        });
        player.setOnCompletionListener(new io.vov.vitamio.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(io.vov.vitamio.MediaPlayer p) {
                if (listener != null) {
                    listener.onCompletion(KoolVideoView.this);
                }
            }
        });
        player.setOnErrorListener(new io.vov.vitamio.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(io.vov.vitamio.MediaPlayer p, int what, int extra) {
                if (listener != null) {
                    listener.onError(KoolVideoView.this, what, extra, null);
                }
                return true;
            }
        });
        Map<String, String> headers = new HashMap<>();
        if (token != null) {
            headers.put("token", token);
        }
        try {
            player.setDataSource(getContext(), uri, headers);
        } catch (java.io.IOException e) {
            if (listener != null) {
                listener.onError(this, 1, -1004, e.getMessage());
            }
            return;
        }
        player.prepareAsync();
    }

    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : (int) Math.max(0, player.getDuration());
    }

    public boolean canSeekForward() {
        return prepared && getDuration() > 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null && prepared) {
            player.setPlaybackSpeed(speed);
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setCachePath(String path) {
        cachePath = path;
    }

    public void setCacheStopFlag(boolean stop) {
        cacheStopped = stop;
    }

    public boolean isCacheStopped() {
        return cacheStopped;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Player events, on the main thread. */
    public interface Listener {
        void onPrepared(IMediaPlayer mp);

        void onCompletion(IMediaPlayer mp);

        void onError(IMediaPlayer mp, int what, int extra, Object extraObj);
    }
}
