/*
 * Holds progress from 0 to MAX and draws it as a clockwise arc from the top. start() runs a linear
 * ValueAnimator from the current progress up to MAX and feeds each value through setProgress. The
 * listener's onFinish is called only when that animation ends without being cancelled, and stop()
 * cancels it. Progress is kept after stop, so a later start resumes from where the ring stopped.
 */
package com.ixleria.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The record button's ring: while recording it fills over the count-down time, and tells its
 * listener when it is full.
 */
public class RecorderView extends View {

    /** Told when the ring is full, that is when the count-down has run out. */
    public interface ProgressChangeListener {
        void onFinish();
    }

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long countDownTimeMillis = 5000;
    private int progress;
    private ValueAnimator animator;
    private ProgressChangeListener listener;

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x2e, 0x9b, 0x5f));
    }

    public void setCountDownTimeMillis(long millis) {
        countDownTimeMillis = millis;
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public void clearProgressChangeListener() {
        listener = null;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Fills the ring from the current progress over the count-down time. */
    public void start() {
        // Cancels any running animation first, so two animators never drive the ring at once; the
        // old one's cancel flag stops it reporting a finish.
        stop();
        animator = ValueAnimator.ofInt(progress, MAX);
        // The duration covers only the remaining share, computed in long arithmetic: with 5000 ms
        // and progress 40 it runs 5000 * 60 / 100 = 3000 ms. At progress 100 the duration is 0.
        animator.setDuration(countDownTimeMillis * (MAX - progress) / MAX);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after a cancel, so this flag tells a natural end from a
            // stop.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twentieth of the width but at least 4 px: a 200 px view gets 10 px, and
        // a 60 px view gets 4 px.
        float stroke = Math.max(4, getWidth() / 20f);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke on each side so the arc's edge is not clipped by the view
        // bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
