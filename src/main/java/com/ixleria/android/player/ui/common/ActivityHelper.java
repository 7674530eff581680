/*
 * Reads and writes the screenBrightness attribute of the activity's window, which affects only
 * that window and not the system setting.
 */
package com.ixleria.android.player.ui.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window brightness of the player screen (0..1).
 */
public class ActivityHelper {
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The value is clamped to 0.01..1, so 0 is stored as 0.01 and 1.7 as 1.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(lp);
    }

    public static float getBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system brightness; it is reported as the
        // middle value 0.5.
        return b < 0 ? 0.5f : b;
    }
}
