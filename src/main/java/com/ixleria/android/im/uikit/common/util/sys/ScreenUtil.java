/*
 * Turns dp into pixels with the system display density, rounding half up: 3dp at density 1.5 gives
 * 4.5 + 0.5, so 5.
 */
package com.ixleria.android.im.uikit.common.util.sys;

import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class ScreenUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
