/*
 * Call setLocation, then show (which records the starting brightness), then adjust on each drag
 * step, then hide. adjust always works from the value saved at show and not from the last adjusted
 * value, so percent is the whole drag since show. Only an Activity context changes the window;
 * with any other context, only the dialog's number changes.
 */
package com.dramevel.koo_common.panel;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.dramevel.koo_common.dialog.VolumeDialog;

/**
 * Screen brightness panel: a drag changes the window brightness from the value at show() by the
 * dragged fraction and shows it in a VolumeDialog (mode "1").
 */
public class BrightnessPanel {
    private final Context context;
    private final VolumeDialog dialog;
    private float startBrightness;
    private int x, y;

    public BrightnessPanel(Context context) {
        this.context = context;
        dialog = new VolumeDialog(context, "1");
    }

    public void show() {
        startBrightness = currentBrightness();
        dialog.show();
        // Uses the last setLocation position, which is 0,0 if it was never called.
        dialog.setPosition(x, y);
    }

    public void adjust(float percent) {
        // Clamped to 0.01..1. For example, a start of 0.5 with percent 0.3 gives 0.8, and with
        // percent -0.7 gives 0.01.
        float value = Math.max(0.01f, Math.min(1f, startBrightness + percent));
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = value;
            ((Activity) context).getWindow().setAttributes(lp);
        }
        // Shown as 1..100; 0.8 shows 80.
        dialog.setVolume(Math.round(value * 100));
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private float currentBrightness() {
        if (context instanceof Activity) {
            float b = ((Activity) context).getWindow().getAttributes().screenBrightness;
            // A negative value means the window follows the system brightness, so 0.5 is used as
            // the start instead.
            if (b >= 0) {
                return b;
            }
        }
        return 0.5f;
    }
}
