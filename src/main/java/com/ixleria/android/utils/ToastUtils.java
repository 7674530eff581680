package com.ixleria.android.utils;

import com.ixleria.android.BaseApplication;
import android.widget.Toast;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        BaseApplication.toast(msg);
    }

    /** A toast only in debug builds, for developers. */
    public static void showDebugToast(String msg) {
        if ((BaseApplication.getBaseApplication().getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast(msg);
        }
    }
}
