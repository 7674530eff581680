package com.ixleria.android.utils;

import android.widget.Toast;

import com.ixleria.android.BaseApplication;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getBaseApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Shown in debug builds only. */
    public static void showDebugToast(String msg) {
        if (BaseApplication.getBaseInstance() != null
                && (BaseApplication.getBaseApplication().getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast(msg);
        }
    }
}
