/*
 * Shows a student name and id marker over an activity at random times, drifting across a given
 * group's area. The constructor first tracks that group's window position and size, then adds a
 * hidden FloatingView to the activity content root. It also starts a main-thread tick that runs
 * every 50 to 60 seconds. Each tick picks random start and end points inside the tracked area and
 * plays an 18 second move with fade-in and fade-out, then hides the view. The tick keeps
 * rescheduling itself until the activity is finishing.
 */
package com.dramevel.koo_common.Floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.Random;

/**
 * 录播示音管理，直接通过activity 来创建操作层
 */
public class FloatingManager {
    private Random random;
    private int height, width;
    private String studentName, studentId;
    private ViewGroup container, parentGroup;
    /**
     * Window coordinates of parentGroup, filled by the layout listener; they stay 0 until the
     * first layout.
     */
    private int viewX, viewY;
    private Context context;
    private Activity activity;
    private FloatingView floatingView;
    /**
     * Bound to the main looper so ticks and view changes run on the UI thread whatever thread
     * builds the manager.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tickRunnable = null;
    private int maxDelayMillis = 1000 * 60;
    private int minDelayMillis = 1000 * 50;

    public FloatingManager(Context context, ViewGroup viewGroup, String name, String id) {
        this.context = context;
        parentGroup = viewGroup;
        studentName = name;
        studentId = id;
        random = new Random();
        trackLayout(parentGroup);
        initWindow(context);
    }

    private void initWindow(Context context) {
        // The context must be an Activity or this cast throws; the marker is placed in that
        // activity's content root, not inside parentGroup.
        activity = (Activity) context;
        container = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        floatingView = new FloatingView(context, studentName, studentId);
        floatingView.setVisibility(View.GONE);
        container.addView(floatingView);
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing the tick returns without reposting, which ends
                // the cycle.
                if (activity.isFinishing()) {
                    return;
                }
                showAnimated();
                // Re-posting itself from inside run() makes the tick repeat, each time with a new
                // random delay.
                handler.postDelayed(tickRunnable, randomInRange(maxDelayMillis, minDelayMillis));
            }
        };
        handler.postDelayed(tickRunnable, randomInRange(maxDelayMillis, minDelayMillis));
    }

    private void trackLayout(final ViewGroup group) {
        group.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        group.getLocationInWindow(location);
                        viewX = location[0];
                        viewY = location[1];
                        height = group.getHeight();
                        width = group.getWidth();
                    }
                });

    }

    private void showAnimated() {
        // The 350 and 240 pixel margins keep the marker's start and end points far enough from the
        // right and bottom edges of the tracked area.
        int randomStartX = pickBetween(viewX, viewX + width - 350);
        int randomStartY = pickBetween(viewY, viewY + height - 240);
        int randomEndX = pickBetween(viewX, viewX + width - 350);
        int randomEndY = pickBetween(viewY, viewY + height - 240);
        floatingView.setVisibility(View.VISIBLE);
        floatingView.startAnimation(createAnimation(randomStartX, randomEndX, randomStartY, randomEndY));
    }

    public int randomInRange(int a, int b) {
        // With a=60000 and b=50000, nextInt gives 0..59999 and % 10001 maps it to 0..10000, so the
        // delay is 50000..60000 ms; for example 23456 gives 3454 and then 53454.
        return random.nextInt(a) % (a - b + 1) + b;
    }

    private int pickBetween(int low, int high) {
        // Returns a value from low to high inclusive. If high is below low, as before layout when
        // width is 0, the bound becomes 1 and low is returned. For viewX=0 and width=1080 the
        // range is 0..730.
        return low + random.nextInt(Math.max(high - low, 0) + 1);
    }

    /**
     * 构建动画
     */
    private Animation createAnimation(float fromX, float toX, float fromY, float toY) {
        // The translation runs 0 to 18 s, the fade-in 0 to 4 s, and the fade-out 14 to 18 s
        // through its start offset, so all three end together.
        AnimationSet as = new AnimationSet(true); // 判断使用同一个加速器
        // Absolute TranslateAnimation values are pixel offsets from the view's laid-out position.
        TranslateAnimation ta = new TranslateAnimation(fromX, toX, fromY, toY);
        ta.setDuration(18000);
        ta.setRepeatCount(0);
        as.addAnimation(ta);
        AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);
        aa1.setDuration(4000);
        as.addAnimation(aa1);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(4000);
        aa.setStartOffset(14000);
        as.addAnimation(aa);
        // Keeping the final, fully faded frame avoids a visible flash at the start position before
        // onAnimationEnd hides the view.
        as.setFillAfter(true);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                floatingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatingView.clearAnimation();
                // Clearing the animation and setting GONE leaves the view hidden and untransformed
                // until the next tick starts it again.
                floatingView.setVisibility(View.GONE);
            }
        });
        return as;
    }
}
