/*
 * Width and height in pixels, read fresh on each call from the display metrics of the context's
 * resources.
 */
package com.dramevel.koo_core.util.screen;

import android.content.Context;

/**
 * Current screen size in pixels.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
