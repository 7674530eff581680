/*
 * Pull-to-refresh header for a list: a container inflated at zero height is grown by drag deltas,
 * and its height compared with the height measured at startup decides the state. onMove resizes
 * the container and switches between pull (0) and release (1). releaseAction enters refreshing (2)
 * once past that height and animates to it or back to zero, and refreshComplete marks done (3)
 * then resets to 0 after a delay. While dragging, the raw touch Y also picks one of twelve bird
 * images.
 */
package com.ixleria.android.view.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixleria.android.oldclass.R;

import java.util.Date;

/**
 * 箭头刷新头
 */
public class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {


    /**
     * 旋转动画时间
     */
    private static final int ROTATE_ANIM_DURATION = 180;

    /**
     * 当前状态：0 下拉刷新，1 释放刷新，2 正在刷新，3 刷新完成
     */
    private int mState = 0;
    private LinearLayout mContainer;
    private ImageView mLlLoading;
    /**
     * Threshold height read once in initView; dragging past it means release-to-refresh, and
     * refreshing settles the header at exactly this height.
     */
    public int mMeasuredHeight;
    private AnimationDrawable mLlLoadingAnim;
    private ImageView mIvFbird;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 初始情况，设置下拉刷新view高度为0
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_header, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // Keeps the inflated content at the lower edge, so pulling reveals it from the bottom
        // upward.
        setGravity(Gravity.BOTTOM);

        mIvFbird = (ImageView) findViewById(R.id.iv_fbird);
        mLlLoading = (ImageView) findViewById(R.id.ll_loading);
        // The ImageView's drawable must be an AnimationDrawable or this cast throws; the null
        // checks in setState cover a missing drawable.
        mLlLoadingAnim = (AnimationDrawable) mLlLoading.getDrawable();

        measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mMeasuredHeight = getMeasuredHeight();
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so a stream of onMove calls does not restart
        // the loading animation.
        if (state == mState) return;

        if (state == 2) {  // 正在刷新，显示进度
            mIvFbird.setVisibility(View.INVISIBLE);
            mLlLoading.setVisibility(View.VISIBLE);
            if (null != mLlLoadingAnim)
                mLlLoadingAnim.start();
        } else if (state == 3) {  // 刷新完成
            if (null != mLlLoadingAnim)
                mLlLoadingAnim.stop();
        } else {  // 显示小鸟图片
            mIvFbird.setVisibility(View.VISIBLE);
            mLlLoading.setVisibility(View.INVISIBLE);
        }

        mState = state;
    }

    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        setState(3);
        // new Handler() binds to the calling thread's Looper, so this needs a thread with one,
        // normally the UI thread; the header stays in state 3 for 200 ms before reset starts.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 200);
    }

    //移动到当前长度
    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;//如果移动的小于0，就容器的高度为0
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
                .getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    //拿到容器的高度
    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float delta, int rawY) {
        fbirdanim(rawY);
        // Delta is added to the current height, so upward moves shrink an open header; with
        // threshold 200 and height 150, delta 60 gives 210 and state 1, while delta -30 gives 120
        // and state 0.
        if (getVisibleHeight() > 0 || delta > 0) {  // 高度大于0 或者向下滚动
            //移动布局
            setVisibleHeight((int) delta + getVisibleHeight());
            // States 2 and 3 are left untouched, so dragging during a refresh only resizes the
            // header.
            if (mState <= 1) { // 未处于刷新状态，更新状态
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    private void fbirdanim(int rawY) {
        // The image step comes from rawY minus 235; for example rawY 885 gives 650, which picks
        // bird2, and anything below 600 stays on bird1.
        int dis = rawY - 235;
        if (dis < 600) {
            mIvFbird.setImageResource(R.drawable.bird1);
        } else if (600 < dis && dis < 700) {
            mIvFbird.setImageResource(R.drawable.bird2);
        } else if (700 < dis && dis < 780) {
            mIvFbird.setImageResource(R.drawable.bird3);
        } else if (780 < dis && dis < 850) {
            mIvFbird.setImageResource(R.drawable.bird4);
        } else if (850 < dis && dis < 920) {
            mIvFbird.setImageResource(R.drawable.bird5);
        } else if (920 < dis && dis < 1000) {
            mIvFbird.setImageResource(R.drawable.bird6);
        } else if (1000 < dis && dis < 1080) {
            mIvFbird.setImageResource(R.drawable.bird7);
        } else if (1080 < dis && dis < 1160) {
            mIvFbird.setImageResource(R.drawable.bird8);
        } else if (1160 < dis && dis < 1250) {
            mIvFbird.setImageResource(R.drawable.bird9);
        } else if (1250 < dis && dis < 1320) {
            mIvFbird.setImageResource(R.drawable.bird10);
        } else if (1320 < dis && dis < 1380) {
            mIvFbird.setImageResource(R.drawable.bird11);
        } else if (1380 < dis) {
            mIvFbird.setImageResource(R.drawable.bird12);
        }

    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();//放开时候拿到当前的高度
        // Only a release beyond the threshold from state 0 or 1 starts a refresh and returns true;
        // a shorter pull returns false and the header animates back to 0.
        if (getVisibleHeight() > mMeasuredHeight
                && mState < 2) {
            setState(2);
            isOnRefresh = true;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (mState == 2
                && height <= mMeasuredHeight) {
        }
        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreashing, just scroll back to show all the header.
        if (mState == 2) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);

        return isOnRefresh;
    }

    public void reset() {
        // The 300 ms collapse finishes before the state returns to 0 after 500 ms, so the bird
        // image is shown again only once the header is closed.
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setState(0);
            }
        }, 500);
    }

    private void smoothScrollTo(int destHeight) {
        // Each frame writes the animated int through setVisibleHeight, which also clamps negatives
        // to 0.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 日期转距离现在的时间 ，例如 5分钟前，一小时前，
     */
    public static String friendlyTime(Date time) {
        //获取time距离当前的秒数
        int ct = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);

        // Seconds are bucketed by integer division: 90 s gives 1分钟前, 7200 s gives 2小时前 and 3000000
        // s gives 1月前, with a month counted as 30 days.
        if (ct == 0) {
            return "刚刚";
        }

        if (ct > 0 && ct < 60) {
            return ct + "秒前";
        }

        if (ct >= 60 && ct < 3600) {
            return Math.max(ct / 60, 1) + "分钟前";
        }
        if (ct >= 3600 && ct < 86400)
            return ct / 3600 + "小时前";
        if (ct >= 86400 && ct < 2592000) { //86400 * 30
            int day = ct / 86400;
            return day + "天前";
        }
        if (ct >= 2592000 && ct < 31104000) { //86400 * 360
            return ct / 2592000 + "月前";
        }
        return ct / 31104000 + "年前";
    }
}
