/*
 * Plays one audio URL through the MediaPlayer supplied by MediaPlayerHolder and reports its
 * lifecycle to a PlayerListener. play sets the source with Referer headers and prepares
 * asynchronously; onPrepared starts playback and a half-second timer that polls the position and
 * calls onProgress on the main thread. Completion, errors and stop each halt the timer, zero the
 * position, notify the listener and reset the player to its idle state so it can take a new
 * source. startTimer sets the playing flag, while stopTimer and the catch in play clear both
 * flags.
 */
package com.ixleria.android.kouyu.spoken.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ixleria.android.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 播放音频的播放器
 */
public class UrlAudioPlayer implements AudioPlayer {

    private boolean playing = false; // 是否在播放
    private boolean loading = false; // 是否在加载
    private String playUrl; // 当前播放的音频的网址
    private int playId; // 音频的id
    private int duration; // 音频播放的总长度
    private int currentPosition; // 音频当前播放的位置

    @NonNull
    private PlayerListener listener;

    /**
     * Subscription of the progress timer, assigned in onSubscribe; non-null and not disposed means
     * the timer is running.
     */
    private Disposable timerDisposable;

    public UrlAudioPlayer(String url, int playId) {
        this.playId = playId;
        this.playUrl = url;
    }

    @Override
    public void play() {
        try {
            // loading stays true until onPrepared reaches startTimer, or until a failure clears
            // it.
            loading = true;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", "www.media-host.example");
            // 低于 Android 5.0 时再加一个键名末尾带空格的 Referer 头
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                headers.put("Referer ", "www.media-host.example");
            }
            // setDataSource is only valid on an idle MediaPlayer, which is why each end path below
            // calls reset.
            MediaPlayerHolder.getInstance().getPlayer().setDataSource(BaseApplication.getBaseApplication(), Uri.parse(playUrl), headers);
            MediaPlayerHolder.getInstance().getPlayer().setOnPreparedListener(preparedListener);
            MediaPlayerHolder.getInstance().getPlayer().setOnCompletionListener(completionListener);
            MediaPlayerHolder.getInstance().getPlayer().setOnErrorListener(errorListener);
            MediaPlayerHolder.getInstance().getPlayer().prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, 0, 0);
            }
            loading = false;
            playing = false;
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // stop notifies onStop, not onCompletion, so listeners can tell an explicit stop from
        // reaching the end of the audio.
        MediaPlayerHolder.getInstance().getPlayer().stop();
        MediaPlayerHolder.getInstance().getPlayer().reset();
        resetPosition();
        stopTimer();
        if (listener != null) {
            listener.onStop(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getPlayId() {
        return playId;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setListener(@NonNull PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 音频准备好后会调用{@link android.media.MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer mp)}
     * 的方法
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            MediaPlayerHolder.getInstance().getPlayer().start();
            // Duration is read after start, once the player is prepared; it is kept but no method
            // here exposes it.
            duration = MediaPlayerHolder.getInstance().getPlayer().getDuration();
            if (listener != null) {
                listener.onPrepared(UrlAudioPlayer.this);
            }
            startTimer(); // 开始进度回调的定时器
        }
    };

    /**
     * 音频播放完毕后会调用{@link android.media.MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer mp)}
     * 的方法
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopTimer();
            resetPosition();
            if (listener != null) {
                listener.onCompletion(UrlAudioPlayer.this);
            }
            // Reset comes last so the player can accept a new data source on the next play.
            MediaPlayerHolder.getInstance().getPlayer().reset();
        }
    };

    /**
     * 音频播放异常时会调用{@link android.media.MediaPlayer.OnErrorListener#onError(MediaPlayer mp, int what, int extra)}
     * 的方法
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            stopTimer();
            resetPosition();
            if (listener != null) {
                listener.onError(UrlAudioPlayer.this, what, extra);
            }
            MediaPlayerHolder.getInstance().getPlayer().reset();
            // Returning true marks the error as handled, so MediaPlayer does not follow it with an
            // OnCompletionListener call.
            return true;
        }
    };

    /**
     * 启动回调定时器，时间间隔为0.5秒
     */
    private void startTimer() {
        playing = true;
        loading = false;
        // Guards against a second interval subscription when startTimer runs while a timer is
        // still active.
        if (!isTimerActive()) {
            Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            timerDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long value) {
                            onTick(value);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        public void onTick(@NonNull Long value) {
                            // Position is polled every 500 ms, so onProgress values can lag the
                            // real position by up to half a second.
                            currentPosition = MediaPlayerHolder.getInstance().getPlayer().getCurrentPosition();
                            if (listener != null) {
                                listener.onProgress(UrlAudioPlayer.this, currentPosition);
                            }
                        }
                    });
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean isTimerActive() {
        if (timerDisposable == null) {
            return false;
        }
        if (timerDisposable.isDisposed()) {
            return false;
        }
        return true;
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Flags are cleared even when no timer is running, e.g. when an error arrives before
        // prepare finished.
        playing = false;
        loading = false;
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    private void resetPosition() {
        currentPosition = 0;
    }

    @Override
    public String toString() {
        return "[mPlaying=" + playing + ",playId=" + playId + ",playUrl=" + playUrl + "]";
    }
}
