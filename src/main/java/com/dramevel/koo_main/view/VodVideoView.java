/*
 * Composes a VideoVodPlayerView with a background image and a logo, showing the player only when
 * the stream has a video track and an audio-only picture otherwise. It relays the player's
 * callbacks to one IVodViewListener and keeps its own PlayStatus. That status decides whether
 * start resumes a paused stream by seeking or reloads it through the player, and whether pause
 * pauses or stops. release leaves the player field null; of the methods that use it, only
 * isPlaying checks for that.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.log.Logger;
import com.dramevel.koo_core.utils.image.ImageLoader;
import com.dramevel.koo_main.R;

import java.io.IOException;

public class VodVideoView extends RelativeLayout{
    private Context mContext;
    private ImageView noVideoBKImageView;
    private VideoVodPlayerView mVideoPlayerView;
    private ImageView mLogoImageView;
    private IVodViewListener mILiveViewListener;
    /**
     * URL last handed to the player; start compares against it to choose between resuming and
     * reloading.
     */
    private String mCurPath = null;
    private boolean isPauseActivity = false;
    private long mCurSeek = 0;

    /**
     * STOP moves to PREPERA on load, to STARTED on success, and to PAUSE on pause; errors and stop
     * return to STOP.
     */
    public enum PlayStatus{
        STOP,
        PAUSE,
        STARTED,
        PREPERA
    }

    private PlayStatus mPlayStatus = PlayStatus.STOP;

    public interface IVodViewListener {
        void onLoading();

        void onSuccess();

        void onError(int errorCode, String msg);

        void onBufferListener(int buffer);
    }

    public void setIVodViewListener(IVodViewListener l) {
        mILiveViewListener = l;
    }

    public VodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodVideoView(Context context) {
        super(context);
        init(context);
    }

    public VodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_vod_video, this);
        noVideoBKImageView = (ImageView)findViewById(R.id.videobk_iv);
        loadImage(R.drawable.videouserbk, noVideoBKImageView);
        mLogoImageView = (ImageView)findViewById(R.id.videologo_image);
        mLogoImageView.setVisibility(View.GONE);

        mVideoPlayerView = (VideoVodPlayerView)findViewById(R.id.videoplayer_view);
        // Kept hidden until onSuccess finds a video track.
        mVideoPlayerView.setVisibility(View.INVISIBLE);
        initEvent();
        mPlayStatus = PlayStatus.STOP;
    }

    private void initEvent() {
        if(mVideoPlayerView != null) {
            mVideoPlayerView.setIVideoPlayerListener(new VideoVodPlayerView.IVideoPlayerListener() {
                @Override
                public void onLoading() {
                    if(mILiveViewListener != null) {
                        mILiveViewListener.onLoading();
                    }
                }

                @Override
                public void onSuccess() {
                    if(mILiveViewListener != null) {
                        mILiveViewListener.onSuccess();
                    }

                    // hasVideo is false while either decoded dimension is 0, so the player stays
                    // hidden and the audio-only image is shown.
                    if(!mVideoPlayerView.hasVideo()) {
                        mVideoPlayerView.setVisibility(View.INVISIBLE);
                        loadImage(R.drawable.audioonly, noVideoBKImageView);
                    } else {
                        mVideoPlayerView.setVisibility(View.VISIBLE);
                        loadImage(R.drawable.videouserbk, noVideoBKImageView);
                    }
                    mPlayStatus = PlayStatus.STARTED;
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if(mILiveViewListener != null) {
                        mILiveViewListener.onError(errorCode, msg);
                    }
                    // Dropping to STOP means a later start with the same url reloads instead of
                    // resuming.
                    mVideoPlayerView.setVisibility(View.INVISIBLE);
                    mPlayStatus = PlayStatus.STOP;
                }

                @Override
                public void onBufferListener(int buffer) {
                    if(mILiveViewListener != null) {
                        mILiveViewListener.onBufferListener(buffer);
                    }
                }
            });
        }
    }

    /**
     * Hiding uses INVISIBLE, which keeps the logo's layout space, unlike the GONE set in init.
     */
    public void showLogo(boolean show) {
        if(show) {
            mLogoImageView.setVisibility(View.VISIBLE);
        } else {
            mLogoImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Exceptions are logged and rethrown. On the resume path onSuccess is raised here directly and
     * visibility is left unchanged; on the load path it comes from the player's callback.
     */
    public void start(String url, long seekTo, float speed) throws IOException {
        try {
            mCurSeek = seekTo;
            // resume a paused stream of the same url instead of reloading it
            if(url.equals(mCurPath) && mPlayStatus == PlayStatus.PAUSE) {
                mVideoPlayerView.setSpeed(speed);
                mVideoPlayerView.seekToAndStart(seekTo);
                mPlayStatus = PlayStatus.STARTED;
                if(mILiveViewListener != null) {
                    mILiveViewListener.onSuccess();
                }
            } else {
                mCurPath = url;
                mVideoPlayerView.start(url, seekTo, speed);
                // Set only after the player's start returns, so a failed load leaves the previous
                // status.
                mPlayStatus = PlayStatus.PREPERA;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * The player is stopped only when something was loaded, but it is always hidden and the status
     * always ends at STOP.
     */
    public void stop() {
        if(mPlayStatus != PlayStatus.STOP) {
            mVideoPlayerView.stop();
        }
        mVideoPlayerView.setVisibility(View.INVISIBLE);
        mPlayStatus = PlayStatus.STOP;
    }

    public void pause() {
        // Pausing while PREPERA stops the player, so a later start() with the same url reloads it
        // instead of resuming by seeking.
        if(mPlayStatus == PlayStatus.STARTED) {
            mVideoPlayerView.pause();
            mPlayStatus = PlayStatus.PAUSE;
        } else if(mPlayStatus == PlayStatus.PREPERA) {
            mVideoPlayerView.stop();
            mPlayStatus = PlayStatus.STOP;
        }
    }

    private void loadImage(int resId, ImageView imageView) {
        ImageLoader.load(mContext, resId, imageView);
    }

    /**
     * Laid-out size of the player view, not the decoded video size; getVideoScale uses the decoded
     * dimensions.
     */
    public int getVideoWidth() {
        return mVideoPlayerView.getWidth();
    }

    public int getVideoHeight() {
        return mVideoPlayerView.getHeight();
    }

    public double getVideoScale() {
        // Height over width of the decoded video, e.g. 1280x720 gives 0.5625. Returns 0.75, a 4:3
        // frame, until the view has a nonzero laid-out size and the decoded video width is known.
        return (mVideoPlayerView.getWidth() != 0 && mVideoPlayerView.getHeight() != 0 && mVideoPlayerView.getVideoWidth() != 0) ? (mVideoPlayerView.getVideoHeight()*1.0/(mVideoPlayerView.getVideoWidth()*1.0)) : (0.75);
    }

    public boolean isPlaying() {
        return mVideoPlayerView == null ? false : mVideoPlayerView.isPlaying();
    }

    /**
     * After this, every method that touches mVideoPlayerView except isPlaying would meet a null
     * field.
     */
    public void release() {
        mVideoPlayerView.releaseAll();
        mVideoPlayerView = null;
    }

    /**
     * Forwarded to the player view, where it stops surfaceDestroyed from pausing playback.
     */
    public void setPauseActivity(boolean isPauseActivity) {
        mVideoPlayerView.setPauseActivity(isPauseActivity);
    }
}
