/*
 * Adds two helpers to ViewPager: one sets its height through its layout params, and one moves the
 * pager by a relative number of pages.
 */
package com.ixleria.android.view.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Pages through months; page {@link #CURRENT_DAY_INDEX} is this month.
 */
public class MonthPager extends ViewPager {

    public static final int CURRENT_DAY_INDEX = 1000;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(int height) {
        // getLayoutParams is null until the pager has params, for instance from being added to a
        // parent, so this needs them first.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void selectOtherMonth(int offset) {
        // An offset of -1 or 1, as a tap on another month's day reports, moves one page back or
        // forward.
        setCurrentItem(getCurrentItem() + offset);
    }
}
