/*
 * Plays a URI through Vitamio's MediaPlayer on an inflated SurfaceView, building a fresh player
 * for every start and releasing the previous one first. Positions given by callers are multiplied
 * by 1000 before they reach the player's seekTo, both in the public seek methods and in
 * onPrepared. The buffering callback turns a percentage of the duration into a position and passes
 * it on. The surface callbacks pause playback when the surface goes away, unless the activity is
 * flagged as paused or the screen is off, and resume it when the surface returns. releaseAll
 * destroys the player and leaves the field null, which the public playback calls guard against.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.dramevel.log.Logger;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VideoVodPlayerView extends RelativeLayout implements SurfaceHolder.Callback    {
    private MediaPlayer mediaPlayer;
    private Context mContext;
    private SurfaceView mSurfaceView;
    /**
     * Nonzero selects chroma mode 1 and zero selects 0; read only when a player is created.
     */
    private int mVideoChroma = 1;
    private IVideoPlayerListener mIVideoPlayerListener;
    private long mCurSeek = 0;
    private float mCurSpeed = 1.0f;
    /**
     * -1 until onPrepared reads the real duration, and reset to -1 by each start. While it is -1,
     * -1/1000 is 0 in long division, so buffer updates report 0.
     */
    private long duration = -1;
    /**
     * Set through setPauseActivity; while true, surfaceDestroyed leaves the player running.
     */
    private boolean isPauseActivity = false;
    /**
     * True only after surfaceDestroyed paused a playing player; surfaceChanged resumes it and
     * clears the flag, and start and releaseAll also reset it.
     */
    private boolean isTempPause = false;
    /**
     * Handed to setBufferSize when the player is created and again after it is prepared.
     */
    private long cacheSize = 10;

    public interface IVideoPlayerListener {
        void onLoading();
        void onSuccess();
        void onError(int errorCode, String msg);
        void onBufferListener(int buffer);
    }

    public void setIVideoPlayerListener(IVideoPlayerListener l) {
        mIVideoPlayerListener = l;
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoVodPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        Vitamio.isInitialized(context);
        LayoutInflater.from(mContext).inflate(
                R.layout.view_videoplayer, this);

        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * Assigns the field before initEvent, because initEvent registers its listeners on mediaPlayer
     * rather than on a local.
     */
    private io.vov.vitamio.MediaPlayer createMediaPlayer() {
        mediaPlayer = new io.vov.vitamio.MediaPlayer(mContext, false);
        mediaPlayer.setVideoChroma(mVideoChroma != 0 ? 1 : 0);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setBufferSize(cacheSize);
        initEvent();
        return mediaPlayer;
    }

    private void initEvent() {
        mediaPlayer.setOnPreparedListener(new io.vov.vitamio.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
                // Steps after prepare run in this order: record duration, start, seek to mCurSeek
                // times 1000 (30 becomes 30000), apply speed and buffer size, then attach the
                // current surface.
                duration = mp.getDuration();
                mediaPlayer.start();
                mediaPlayer.seekTo( mCurSeek * 1000);
                mediaPlayer.setPlaybackSpeed(mCurSpeed);
                mediaPlayer.setBufferSize(cacheSize);
                mediaPlayer.setDisplay(mSurfaceView.getHolder());

                if(mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onSuccess();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new io.vov.vitamio.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(io.vov.vitamio.MediaPlayer mp) {

            }
        });

        mediaPlayer.setOnCompletionListener(new io.vov.vitamio.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(io.vov.vitamio.MediaPlayer mp) {

            }
        });

        mediaPlayer.setOnErrorListener(new io.vov.vitamio.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                // The failed player is not released here; the next start releases it before
                // creating another.
                if(mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onError(what, "error");
                }
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new io.vov.vitamio.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(io.vov.vitamio.MediaPlayer mp, int percent) {
                if(mp != null) {
                    // buffered position in seconds
                    int bufferTime = (int)(duration/1000) * percent/100;
                    Logger.debug("bufferTime:" + bufferTime);
                    if(mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onBufferListener(bufferTime);
                    }
                }
            }
        });

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceView.getHolder().setFormat(
                PixelFormat.RGBX_8888);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        }
        mSurfaceView.setFocusable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.requestFocus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if(mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
        // Resumes only playback that surfaceDestroyed paused, not a pause the caller asked for.
        if(isTempPause && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            isTempPause = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pauses only when the activity is not flagged as paused and the screen is on, and marks
        // the pause so surfaceChanged can undo it.
        if (mediaPlayer != null && !isPauseActivity && !isActivityLock()) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isTempPause = true;
            }
        }
    }

    private boolean isActivityLock() {
        // Treats the screen being off as locked; if no PowerManager is returned it reports
        // unlocked.
        PowerManager pm = (PowerManager)mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null)
            return false;
        return !pm.isScreenOn();
    }

    public void start(String path) throws IOException {
        mCurSpeed = 1.0f;
        start(path, 0);
    }

    public void start(String path, long seekTo) throws IOException {
        mCurSpeed = 1.0f;
        start(path, seekTo, 1.0f);
    }

    /**
     * onLoading fires before anything else, then the old player is released and a new one built.
     * The seek is kept for onPrepared, while speed is set now and again after prepare. A failure
     * in setDataSource surfaces as IOException, leaving the new player unprepared.
     */
    public void start(final String path, final long seekTo, float speed) throws IOException {
        if(mIVideoPlayerListener != null) {
            mIVideoPlayerListener.onLoading();
        }

        if(mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
        }

        duration = -1;
        isTempPause = false;
        mediaPlayer = createMediaPlayer();
        mCurSeek = seekTo;
        mediaPlayer.setPlaybackSpeed(speed);
        mCurSpeed = speed;
        // Request header sent with the data source; the context comes from AppManager rather than
        // this view.
        Map<String, String> header = new HashMap<String, String>();
        header.put("user_agent", "android");
        Uri uri= Uri.parse(path);
        mediaPlayer.setDataSource(AppManager.getContext(), uri, header);
        mediaPlayer.prepareAsync();
    }

    /**
     * Stops, resets and releases the player, then detaches its prepared, seek, completion, error
     * and info listeners.
     */
    private void releaseMediaPlayer(io.vov.vitamio.MediaPlayer mp) {
        if(mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
            mp.setOnPreparedListener(null);
            mp.setOnSeekCompleteListener(null);
            mp.setOnCompletionListener(null);
            mp.setOnErrorListener(null);
            mp.setOnInfoListener(null);
        }
    }

    /**
     * Keeps the player object; only start and releaseAll replace or discard it.
     */
    public void stop() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void pause() {
        if(mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * The caller's value is multiplied by 1000, so 5 becomes 5000.
     */
    public void seekTo(long msec) {
        if(mediaPlayer != null) {
            mediaPlayer.seekTo(msec * 1000);
        }
    }

    public void seekToAndStart(long msec) {
        if(mediaPlayer != null) {
            mediaPlayer.seekTo(msec * 1000);
            mediaPlayer.start();
        }
    }

    public void start() {
        if(mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
    }

    public boolean hasVideo() {
        return (mediaPlayer != null && (mediaPlayer.getVideoWidth() != 0 && mediaPlayer.getVideoHeight() != 0));
    }

    public int getVideoWidth() {
        return (mediaPlayer != null) ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return (mediaPlayer != null) ? mediaPlayer.getVideoHeight() : 0;
    }

    public void setSpeed(float speed) {
        if(mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
            mCurSpeed = speed;
        }
    }

    /**
     * After this the field is null, so isPlaying returns false and the size getters return 0 until
     * a new start builds another player.
     */
    public void releaseAll() {
        if(mediaPlayer != null) {
            stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isTempPause = false;
        }
    }

    public void setPauseActivity(boolean isPauseActivity) {
        this.isPauseActivity = isPauseActivity;
    }
}
