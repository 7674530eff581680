/*
 * A wrapper that creates one SettingDialog and forwards style, state and position to it. getDialog
 * hands out the dialog for anything not forwarded here, such as showing it.
 */
package com.dramevel.koo_common.panel;

import android.content.Context;

import com.dramevel.koo_common.dialog.SettingDialog;

/**
 * Holds the settings popover of a SettingView: its style (small-window toggle shown or not),
 * state and position.
 */
public class SettingPanel {
    private final SettingDialog dialog;

    public SettingPanel(Context context) {
        dialog = new SettingDialog(context);
    }

    public SettingDialog getDialog() {
        return dialog;
    }

    /**
     * true shows the small-window toggle in the dialog, and false hides it.
     */
    public void setStyle(boolean isShowlWindow) {
        dialog.setSmallScreenVisible(isShowlWindow);
    }

    public void setWindowStatus(boolean showed) {
        dialog.setSmallScreenShown(showed);
    }

    public void setIsInBack(boolean backed) {
        dialog.setBackgroundEnabled(backed);
    }

    /**
     * Dismisses only when the dialog is showing, so extra calls do nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike the volume and brightness panels, this sends the position straight to the dialog
     * instead of storing it for show.
     */
    public void setLocation(int x, int y) {
        dialog.setPosition(x, y);
    }
}
