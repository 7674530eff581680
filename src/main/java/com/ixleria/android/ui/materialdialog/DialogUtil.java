package com.ixleria.android.ui.materialdialog;

import android.app.Activity;
import android.view.View;

import com.ixleria.android.ui.NormalDialog;

/**
 * Ready-made dialogs.
 */
public class DialogUtil {

    /** "Your login has expired" with one button that runs the listener. */
    public static void showNormalDialog(Activity activity, View.OnClickListener okListener) {
        new NormalDialog.Builder().setMode(NormalDialog.POSITIVE).setMessage("登录已失效，请重新登录").setPositiveText("确定")
                .setPositiveClickListener(okListener).build(activity).show();
    }
}
