/*
 * Tracks whether the pager is on its last page and being dragged, and finishes the practice
 * activity once when the user pulls past the end. Page selections are also forwarded to the
 * activity with the page count.
 */
package com.ixleria.android.kouyu.player;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ixleria.android.kouyu.sentence.SenPracticeActivity;

public class SenPageChangeListener implements ViewPager.OnPageChangeListener {

    public boolean dragging;//是否在拖动
    private Activity activity;
    private int pageCount = 0;

    public boolean onLastPage;//是否处于最后一页

    public boolean pendingAutoPlay = true;

    public SenPageChangeListener(Activity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
        if (this.pageCount == 1) {//如果是一道题，最后一页滚动为0，所以onLastPage = true
            onLastPage = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 while dragging on the last page means the drag cannot move any further.
        // pendingAutoPlay limits the finish call to one.
        if (onLastPage && dragging && positionOffsetPixels == 0) {
            if (pendingAutoPlay) {
                pendingAutoPlay = false;
                if (activity instanceof SenPracticeActivity) {
                    ((SenPracticeActivity) activity).finishWithResults();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 5 pages, only position 4 sets this to true.
        onLastPage = position == pageCount - 1;
        if (activity instanceof SenPracticeActivity) {
            ((SenPracticeActivity) activity).onPageSelected(position, pageCount);
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager's dragging state; idle and settling both clear the flag.
        dragging = state == 1;
    }
}
