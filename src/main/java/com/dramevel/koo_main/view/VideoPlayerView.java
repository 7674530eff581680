/*
 * Wraps a JMediaPlayer in a RelativeLayout whose inflated SurfaceView supplies the display, and
 * reports loading, success and error to one IVideoPlayerListener. start(path, seekTo, speed) sets
 * the data source and calls prepareAsync, but while the player is still preparing it only queues
 * the path in lastMediaName. The prepared, error and stop-complete callbacks first try to start
 * that queued path through isPreParePlay, and only act on the finished source when nothing was
 * queued. curUrl holds the path being loaded so a repeat request is ignored until stop() clears
 * it. A MonitorMedia is started once playback begins and is stopped by each new load, error, stop
 * and stop completion.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.jqh.jmedia.JMediaPlayer;
import com.dramevel.log.Logger;
import com.dramevel.koo_core.utils.FileUtils;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.monitor.MonitorMedia;
import com.dramevel.koo_main.utils.log.ReportLogUtils;

public class VideoPlayerView extends RelativeLayout implements SurfaceHolder.Callback {
    private JMediaPlayer mediaPlayer;
    private Context mContext;
    private IVideoPlayerListener mIVideoPlayerListener;
    private SurfaceView mSurfaceView;
    /**
     * Offset applied with seekTo after prepare; passed to the player unscaled.
     */
    private long mCurSeek = 0;
    /**
     * Speed applied after prepare. The shorter start overloads reset it to 1.0, and setSpeed
     * updates it, so a speed set during preparation is still applied in onPrepared.
     */
    private float mCurSpeed = 1.0f;
    private MonitorMedia monitorMedia;
    /**
     * Path requested while the player was preparing. Only the latest request is kept; it is
     * cleared once started, on a repeat of curUrl, or by stop().
     */
    private String lastMediaName = null;

    public interface IVideoPlayerListener {
        void onLoading();
        void onSuccess();
        void onError(int errorCode, String msg);
    }

    public void setIVideoPlayerListener(IVideoPlayerListener l) {
        mIVideoPlayerListener = l;
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run before any other method, because it creates mediaPlayer and monitorMedia, which the
     * rest of the class uses without a null check on monitorMedia.
     */
    public void init(Context context) {
        this.mContext = context;

        LayoutInflater.from(mContext).inflate(
                R.layout.view_videoplayer, this);

        mediaPlayer = new JMediaPlayer(mContext);

        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);

        // The surface callbacks below hand the holder to the player when it is created and on
        // every size or format change.
        mSurfaceView.getHolder().addCallback(this);

        monitorMedia = new MonitorMedia();
        // On each monitor update, a frozen player is only reported, and only when SetConfigHandler
        // enables that log; otherwise the player's frozen state is set to true.
        monitorMedia.setOnMonitorMediaUpdate(new MonitorMedia.onMonitorMediaUpdate() {
            @Override
            public void onUpdateInfo() {
                if (mediaPlayer.monitorFrozen()) {
                    if(SetConfigHandler.isOpenNotMediaLog()) {
                        ReportLogUtils.reportLog("网络抖动，数据异常");
                    }
                } else {
                    mediaPlayer.setFrozenState(true);
                }
            }
        });

        initEvent();
    }

    private void initEvent() {
        // A queued path wins: if isPreParePlay starts it, the source that just prepared is neither
        // started nor reported, and onSuccess comes later from the queued one.
        mediaPlayer.setOnPreparedListener(new JMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(JMediaPlayer mp) {
                if(!isPreParePlay()) {
                    playStatus = PLAY_STATUS_PLAYING;
                    mediaPlayer.start();
                    mediaPlayer.setPlaybackSpeed(mCurSpeed);
                    mediaPlayer.seekTo(mCurSeek);

                    if(mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onSuccess();
                    }
                    monitorMedia.start();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new JMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(JMediaPlayer mp) {

            }
        });

        mediaPlayer.setOnCompletionListener(new JMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(JMediaPlayer mp) {

            }
        });

        mediaPlayer.setOnErrorListener(new JMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(com.jqh.jmedia.JMediaPlayer mp, int what, int extra) {
                // The monitor is stopped first. If a queued path exists it is started instead of
                // reporting the error; otherwise the listener receives what as the error code and
                // the status drops to STOP.
                monitorMedia.stop();
                if(!isPreParePlay()) {
                    if (mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onError(what, "error");
                    }
                    playStatus = PLAY_STATUS_STOP;
                }
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new JMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(JMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnStopCompleteListener(new JMediaPlayer.OnStopCompleteListener() {
            @Override
            public void onStopComplete() {
                monitorMedia.stop();
                // Starts any path queued during preparation; the result is not needed here.
                isPreParePlay();
            }
        });

    }

    /**
     * Tracks STOP, PREPARE and PLAYING using the constants below; written by start, onPrepared,
     * onError and stop.
     */
    private int playStatus = 0;
    public final int PLAY_STATUS_STOP = 0;
    public final int PLAY_STATUS_PREPARE = 1;
    public final int PLAY_STATUS_PLAYING = 2;
    public final int PLAY_STATUS_PAUSE = 3;

    // Starts the media queued while the player was still preparing; true if one was started.
    private boolean isPreParePlay() {
        boolean ret = false;
        if(lastMediaName != null) {
            try {
                start(lastMediaName);
                lastMediaName = null;
                ret = true;
            } catch (Exception e) {
                // On failure the queued path is kept and false is returned, so the caller goes on
                // with the source it was handling.
                Logger.error(e.getMessage());
            } finally {
                return ret;
            }
        }
        return ret;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Path last passed to setDataSource; only stop() clears it.
     */
    private String curUrl = null;

    /**
     * Starts from offset 0 at speed 1.0.
     */
    public void start(String path) throws Exception {
        if(mediaPlayer == null) {
            throw new Exception();
        }
        mCurSpeed = 1.0f;
        start(path, 0);
    }

    public void start(String path, long seekTo) throws Exception {
        mCurSpeed = 1.0f;
        start(path, seekTo, 1.0f);
    }

    public void start(final String path, final long seekTo, float speed) throws Exception {
        monitorMedia.stop();
        if(mediaPlayer == null) {
            throw new Exception();
        }

        // Requesting the path already loaded drops any queued path and does nothing else until
        // stop() clears curUrl. A queued path does not set curUrl.
        if(!FileUtils.isEmpty(curUrl) && curUrl.equals(path)) {
            lastMediaName = null;
            return;
        }

        // While preparing, only the path is queued; seekTo and speed are dropped, because
        // isPreParePlay later calls start(path), which uses offset 0 and speed 1.0.
        if(mediaPlayer.isPreparing()) {
            this.lastMediaName = path;
            if(mIVideoPlayerListener != null) {
                mIVideoPlayerListener.onLoading();
            }
            return;
        }

        // Stored for onPrepared, which applies them once the asynchronous prepare finishes.
        mCurSeek = seekTo;
        mCurSpeed = speed;
        mediaPlayer.setDataSource(path);
        Logger.debug("mediaStart:" + path);
        mediaPlayer.prepareAsync();
        playStatus = PLAY_STATUS_PREPARE;

        if(mIVideoPlayerListener != null) {
            mIVideoPlayerListener.onLoading();
        }

        // Set only after prepareAsync returns, so if setDataSource throws, curUrl keeps the
        // previous path.
        curUrl = path;
    }

    /**
     * Clearing curUrl and the queue lets the same path be started again later.
     */
    public void stop() {
        curUrl = null;
        lastMediaName = null;
        mediaPlayer.stop();
        playStatus = PLAY_STATUS_STOP;
        monitorMedia.stop();
    }

    public void seekTo(long msec) {
        mediaPlayer.seekTo(msec);
    }

    public void seekToAndStart(long msec) {
        mediaPlayer.seekTo(msec);
        mediaPlayer.start();
    }

    public void start() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * True only when both dimensions are nonzero; they read 0 until the player knows the video
     * size.
     */
    public boolean hasVideo() {
        return (mediaPlayer.getVideoWidth() != 0 && mediaPlayer.getVideoHeight() != 0);
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public void setSpeed(float speed) {
        if(mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
            mCurSpeed = speed;
        }
    }
}
