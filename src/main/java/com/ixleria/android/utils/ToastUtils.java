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
}
