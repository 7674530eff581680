package com.ixleria.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.android.BaseApplication;

/**
 * The logged-in user's data and the app's settings, kept in the preferences.
 */
public class UserUtils {

    private static SharedPreferences prefs() {
        return BaseApplication.getBaseApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The user's id, "0" when nobody is logged in. */
    public static String getUserId() {
        return get("userId", "0");
    }

    static void setUserId(String userId) {
        put("userId", userId);
    }

    public static String getSid() {
        return get("sid", "");
    }

    static void setSid(String sid) {
        put("sid", sid);
    }

    /** Whether lives may play on mobile data without asking. */
    public static boolean isMobileNetworkPlayAllowed() {
        return prefs().getBoolean("mobilePlayAllowed", false);
    }

    /** Whether the mobile-data prompt before playing is turned off. */
    public static boolean isMobileNetworkHintDisabled() {
        return prefs().getBoolean("mobileHintDisabled", false);
    }

    /** Whether downloads may run on mobile data. */
    public static boolean isMobileDownloadEnabled() {
        return prefs().getBoolean("mobileDownloadEnabled", false);
    }

    /** Whether the carrier's free-flow plan covers this user's traffic. */
    public static boolean isFreeFlow() {
        return prefs().getBoolean("freeFlow", false);
    }

    /** Where downloads are saved. */
    public static String getDownloadPath() {
        return get("downloadPath", BaseApplication.getBaseApplication().getFilesDir().getAbsolutePath());
    }
}
