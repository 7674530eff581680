/*
 * Turns a gesture's progress into window brightness: the value is clamped to 0..1, applied to the
 * activity window, saved through UserUtils and shown as a percentage in a centred indicator that
 * attach adds to the container.
 */
package com.ixleria.android.player.ui.widget;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ixleria.android.player.ui.common.ActivityHelper;
import com.ixleria.android.utils.UserUtils;

/**
 * Brightness gesture: sets the window brightness (0..1), remembers it and shows the percentage.
 */
public class GestureBrightness {
    private final GestureIndicator indicator;

    private GestureBrightness(RelativeLayout container) {
        indicator = new GestureIndicator(container);
    }

    public static GestureBrightness attach(RelativeLayout container) {
        return new GestureBrightness(container);
    }

    public void adjust(Activity activity, float progress) {
        // For example, 1.3 becomes 1 and shows 100%; 0 shows 0% while ActivityHelper raises the
        // window value to 0.01.
        float value = Math.max(0f, Math.min(1f, progress));
        ActivityHelper.setBrightness(activity, value);
        UserUtils.setScreenBrightness(value);
        indicator.show("亮度 " + Math.round(value * 100) + "%");
    }

    public void hide() {
        indicator.hide();
    }
}
