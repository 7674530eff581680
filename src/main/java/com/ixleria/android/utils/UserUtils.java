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

    /** The CDN host for video, from the init params. */
    public static String getCdnHost() {
        return get("cdnHost", "");
    }

    /** The HLS playlist host, from the init params. */
    public static String getM3u8Host() {
        return get("m3u8Host", "");
    }

    /** Whether the user's carrier gives free data for the app's video (Unicom check). */
    public static boolean isUnicomFreeFlow() {
        return prefs().getBoolean("unicomFreeFlow", false);
    }

    public static void setUnicomFreeFlow(boolean freeFlow) {
        prefs().edit().putBoolean("unicomFreeFlow", freeFlow).apply();
    }

    public static String getPhoneNumber() {
        return get("phoneNumber", "");
    }

    /** The user's setting: play and download over mobile data too. */
    public static boolean isAllowMobilePlay() {
        return prefs().getBoolean("allowMobilePlay", false);
    }
}
