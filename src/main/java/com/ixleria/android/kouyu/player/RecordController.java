/*
 * Runs press-and-hold recording on a sentence page. A long press checks the network, pauses
 * playback, locks paging, plays the expand animation and asks for permissions; the recorder starts
 * only once they are granted. Lifting the finger triggers onClick, which stops the recorder, and
 * RecorderView's onFinish is the other path that ends a recording. The recording flag links these
 * steps, and the expand and collapse animations mirror each other's start and end values.
 */
package com.ixleria.android.kouyu.player;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.kouyu.sentence.SenViewPager;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.RxUtils;
import com.ixleria.android.view.RecorderView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 录音按钮的点击、长按与录音进度处理
 */
public class RecordController implements View.OnClickListener, View.OnLongClickListener, RecorderView.ProgressChangeListener {

    private Activity activity;
    private AudioPlayer2 audioPlayer;
    private AIRecorder recorder;
    private AIRecorder.Callback recorderCallback;
    private SenViewPager viewPager;
    private TextView textView;
    private ImageView imageView;
    private Button leftButton;
    private Button rightButton;
    /**
     * Set by onLongClick and cleared by onClick or onFinish; onClick stops only when this is true
     * and the recorder reports it is running.
     */
    private boolean recording;
    private RecorderView recorderView;

    public RecordController(Activity activity, AIRecorder recorder, AIRecorder.Callback recorderCallback, SenViewPager vp, TextView textView, ImageView imageView, Button leftButton, Button rightButton, AudioPlayer2 audioPlayer, RecorderView recorderView) {
        this.activity = activity;
        this.recorder = recorder;
        this.recorderCallback = recorderCallback;
        this.viewPager = vp;
        this.textView = textView;
        this.imageView = imageView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.audioPlayer = audioPlayer;
        this.recorderView = recorderView;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.d("=T=", "onLongClick: ");
        // When offline, returning true consumes the press without touching the recording state,
        // player or animation.
        if (activity != null) {
            if (!NetworkUtil.isNetAvailable(activity)) {
                BaseApplication.toast(activity.getString(R.string.net_error));
                return true;
            }
        }
        // Posts a message with what 0 on the shared bus before any recording work starts.
        Message message = new Message();
        message.what = 0;
        RxUtils.RxBus.getInstance().post(message);
        recording = true;
        // Pauses only if something is playing, and puts the left button back to its play drawable.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            leftButton.setBackgroundResource(R.drawable.spoken_play);
        }
        viewPager.setIsCanScroll(false);
        startExpandAnimation();
        requestRecordPermission();
        // Returns the player to idle without releasing it, so AudioPlayer2 can prepare again
        // later.
        audioPlayer.resetPlayer(false);
        // Returning false leaves the long press unconsumed, so Android still delivers onClick when
        // the finger lifts, and that click stops the recording.
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Log.d("=T=", "onClick: ");
        // A plain tap without an earlier long press does nothing, because recording is false.
        if (recording) {
            if (recorder.isRunning()) {
                viewPager.setIsCanScroll(true);
                startCollapseAnimation();
                recorder.stop();
                recording = false;
            }
        }
    }

    @Override
    public void onFinish() {
        viewPager.setIsCanScroll(true);
        // startCollapseAnimation sets the progress to 0, so if onClick already collapsed the
        // views, this finish skips a second collapse.
        if (recorderView.getProgress() != 0) {
            startCollapseAnimation();
        }
        recorder.stop();
        recording = false;
    }

    /**
     * 开始扩大动画
     */
    private void startExpandAnimation() {
        Log.d("=T=", "startExpandAnimation: ");
        // Distance both side buttons slide toward the recorder view. translationX does not change
        // getLeft, so the collapse computes the same value. For example, recorder view left 400 px
        // and left button 100 px give 300: the left button moves +300 and the right one -300.
        int length = recorderView.getLeft() - leftButton.getLeft();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(recorderView, "scaleX", 1.0F, 1.46F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(recorderView, "scaleY", 1.0F, 1.46F);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(textView, "alpha", 1.0F, 0F);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(leftButton, "scaleX", 1.0f, 0F);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(leftButton, "scaleY", 1.0f, 0F);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(rightButton, "scaleX", 1.0f, 0F);
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(rightButton, "scaleY", 1.0f, 0F);
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(leftButton, "translationX", 0F, length);
        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(rightButton, "translationX", 0F, -length);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // All nine animators run together for 300 ms with deceleration. The recorder view grows to
        // 1.46 times while the text fades out and both buttons shrink to zero.
        animatorSet.setDuration(300);
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator8, objectAnimator9, objectAnimator3);
        animatorSet.start();
        recorderView.setProgress(0);
        recorderView.start();
    }

    /**
     * 开始收缩动画
     */
    private void startCollapseAnimation() {
        int length = recorderView.getLeft() - leftButton.getLeft();
        // These start values must equal the expand end values, or the views would jump when the
        // collapse begins.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(recorderView, "scaleX", 1.46F, 1.0F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(recorderView, "scaleY", 1.46F, 1.0F);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(textView, "alpha", 0F, 1.0F);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(leftButton, "scaleX", 0F, 1.0f);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(leftButton, "scaleY", 0F, 1.0f);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(rightButton, "scaleX", 0F, 1.0f);
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(rightButton, "scaleY", 0F, 1.0F);
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(leftButton, "translationX", length, 0F);
        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(rightButton, "translationX", -length, 0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator8, objectAnimator9, objectAnimator3);
        animatorSet.start();
        recorderView.stop();
        recorderView.setProgress(0);
    }

    /**
     * 请求录音和存储权限，通过后开始录音
     */
    private void requestRecordPermission() {
        // The request emits a single Boolean, true only when both permissions are granted; errors
        // are ignored.
        new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                handlePermissionResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handlePermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    // Recording begins only here; 180 and the callback are passed unchanged to
                    // recorder.start.
                    String recorderPath = AIEngineHelper.getRecorderPath();
                    recorder.start(recorderPath, 180, recorderCallback);
                } else {
                    // On denial only a toast is shown and no recording starts.
                    BaseApplication.toast("录音权限未开启");
                }
            }

        });
    }

}
