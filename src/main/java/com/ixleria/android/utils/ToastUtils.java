package com.ixleria.android.utils;

import com.ixleria.android.BaseApplication;

/**
 * A short toast from anywhere.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        BaseApplication.toast(msg);
    }
}
