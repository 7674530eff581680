/*
 * Lets the caller switch swiping off and on through setIsCanScroll. While it is off, both touch
 * hooks return false before ViewPager's own handling runs, so no drag can start.
 */
package com.ixleria.android.kouyu.sentence;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The sentence pager: paging by swipe can be locked while the user records.
 */
public class SenViewPager extends ViewPager {

    private boolean canScroll = true;

    public SenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the event to the child views, so taps inside a page still
        // work while paging is locked.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
