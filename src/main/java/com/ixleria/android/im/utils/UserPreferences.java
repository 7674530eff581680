/*
 * Reads and writes the user's IM notification settings in the application's private
 * "im_user_preferences" store; each call fetches the store afresh.
 */
package com.ixleria.android.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.android.BaseApplication;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's IM settings: whether new messages notify, and the status-bar options.
 */
public class UserPreferences {

    private static SharedPreferences prefs() {
        return BaseApplication.getBaseApplication().getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getNotificationToggle() {
        // Defaults to true, so notifications stay on until something stores false.
        return prefs().getBoolean("notification_toggle", true);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        // Only ring and vibrate come from storage, both true by default; other fields keep what
        // the config's constructor gives them.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = prefs().getBoolean("status_ring", true);
        config.vibrate = prefs().getBoolean("status_vibrate", true);
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Only these two fields are saved; apply writes to disk in the background.
        prefs().edit().putBoolean("status_ring", config.ring).putBoolean("status_vibrate", config.vibrate).apply();
    }
}
