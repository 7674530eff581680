package com.ixleria.android.utils;

import com.ixleria.android.BaseApplication;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        BaseApplication.toast(msg);
    }
}
