package com.ixleria.android.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one shrink and fade a little, so the neighbours peek in as cards.
 */
public class CustomViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleY(scale);
        page.setAlpha(0.6f + (scale - MIN_SCALE) * 4);
    }
}
