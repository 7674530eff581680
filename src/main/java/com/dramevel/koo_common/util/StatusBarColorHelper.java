/*
 * Both methods act only on Lollipop and later, where the window can draw the status bar background
 * itself; on older versions they do nothing.
 */
package com.dramevel.koo_common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Sets the status bar colour, or gives the bar back to the content (transparent).
 */
public class StatusBarColorHelper {
    public static void setStatusBarColorEnabled(Activity activity, boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (enabled) {
                // Enabling only adds the flag and keeps the current colour, while
                // setStatusBarColor also sets a colour.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                // Disabling does not clear the flag; it makes the bar transparent so the content
                // behind it shows through.
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
