package com.example.whiteboard.utils;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

/**
 * Puts an MScroller into a ViewPager so page jumps can be made without the scroll animation.
 */
public class ViewPageHelper {
    private final MScroller scroller;

    public ViewPageHelper(ViewPager viewPager) {
        scroller = new MScroller(viewPager.getContext());
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MScroller getScroller() {
        return scroller;
    }
}
