/*
 * An image button that starts MP3 recording on one click and stops it on the next, writing to the
 * path of the AudioEntity given through setAudioEntity. While recording, recorder callbacks store
 * the elapsed time in the entity and report whole seconds to the listener. A stop sets the final
 * duration and passes the entity to onComplete. The recorder's maximum duration ends a take
 * through the same stop path. setAudioEntity must be called before the first click, since the
 * callbacks and stopRecord write to the entity.
 */
package com.ixleria.android.im.expand.homework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.im.expand.homework.audio.AudioPlayer;
import com.ixleria.android.im.expand.homework.audio.IOnProgressListener;
import com.ixleria.android.oldclass.R;
import com.ixleria.mp3recorder.Mp3Recorder;
import com.ixleria.mp3recorder.RecorderConfig;
import com.ixleria.xrichtext.AudioEntity;

public class RecordButton extends AppCompatImageView {

    private static final String TAG = "@@@ RecordButton";

    private Mp3Recorder mRecorder;
    private AudioEntity entity;
    /**
     * Time of the starting click, used to measure the duration of a manual stop.
     */
    private long downTime;
    private boolean isRecording;

    public void setOnRecordListener(IOnProgressListener listener) {
        this.listener = listener;
    }

    private IOnProgressListener listener;

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context) {
        this(context,null);
    }

    private void init() {
        RecorderConfig.init(IxleriaApp.getInstance(), false);
        mRecorder = new Mp3Recorder();
        // This cap matches the 3 * 60 * 1000 duration that onMaxDurationReached hands to
        // stopRecord.
        mRecorder.setMaxDuration(3 * 60);
        mRecorder.setRecordListener(new Mp3Recorder.RecordListener() {
            @Override
            public void onStart() {
                if(listener!=null){
                    listener.onStart();
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop(int time) {

            }

            public void onReset() {

            }

            @Override
            public void onRecording(double time,double db) {
                // The reported time is truncated, then divided by 1000 for the listener. For
                // example, 2500.7 is stored as 2500 and reported as 2.
                long duration = Double.valueOf(time).longValue();
                entity.setDuration(duration);
                if(listener!=null){
                    listener.onProgress((int) (duration/1000));
                }
            }

            @Override
            public void onMaxDurationReached() {
                stopRecord(3 * 60 * 1000L);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The duration on a manual stop is the time since the starting click. For example,
                // clicking 4200 after downTime stores 4200 in the entity.
                if (isRecording) {
                    stopRecord(System.currentTimeMillis() - downTime);
                } else {
                    startRecord();
                    downTime = System.currentTimeMillis();
                }
            }
        });
    }

    public void setAudioEntity(AudioEntity entity) {
        this.entity = entity;
        mRecorder.setFilePath(entity.getUrl());
    }

    private void startAnimation(ImageView imageView){
        imageView.setImageResource(R.drawable.anim_audio_record);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)imageView.getDrawable();
        mAnimationDrawable.start();
    }

    private void stopAnimation(ImageView imageView){
        // The animation resource is set again before stopping, so the button shows that drawable
        // stopped rather than whatever image it had.
        imageView.setImageResource(R.drawable.anim_audio_record);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)imageView.getDrawable();
        mAnimationDrawable.stop();
    }

    private void stopRecord(long time) {
        isRecording = false;
        mRecorder.stop(3);
        entity.setDuration(time);
        if(listener!=null)
            listener.onComplete(entity);
        stopAnimation(RecordButton.this);
    }

    private void startRecord() {
        // Pauses the shared audio player so playback does not run during the recording.
        AudioPlayer.getInstance().pausePlay();
        isRecording = true;
        mRecorder.start();
        startAnimation(RecordButton.this);
    }


    public boolean isRecording(){
        return isRecording;
    }

    /**
     * This public stop ends recording and the animation without setting a duration or calling
     * onComplete.
     */
    public void stopRecord(){
        isRecording = false;
        mRecorder.stop(3);
        stopAnimation(RecordButton.this);
    }

}
