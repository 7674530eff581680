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

    private static boolean getBool(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    // Course player settings and the user's play rights.

    public static boolean isVip() {
        return getBool("isVip", false);
    }

    /** A China Unicom free-flow subscriber (mobile data not charged). */
    public static boolean isLianTongFreeUser() {
        return getBool("lianTongFree", false);
    }

    /** Free flow currently in force for this user's connection. */
    public static boolean isUnicomFreeFlow() {
        return isLianTongFreeUser() && !NetworkUtils.isWifi() && NetworkUtils.isNetworkAvailable();
    }

    public static int getUiMode() {
        return prefs().getInt("uiMode", 0);
    }

    public static float getPlaybackSpeed() {
        return prefs().getFloat("playbackSpeed", 1.0f);
    }

    public static void setPlaybackSpeed(float speed) {
        prefs().edit().putFloat("playbackSpeed", speed).apply();
    }

    /** Window brightness chosen in the player (0..1), 0 when never chosen. */
    public static float getScreenBrightness() {
        return prefs().getFloat("screenBrightness", 0f);
    }

    public static void setScreenBrightness(float brightness) {
        prefs().edit().putFloat("screenBrightness", brightness).apply();
    }

    public static boolean isAutoSkip() {
        return getBool("autoSkip", false);
    }

    public static boolean isAutoPlayNextEnabled() {
        return getBool("autoPlayNext", true);
    }

    /** Day the mobile-data hint was last accepted, empty when never. */
    public static String getPlayHintDate() {
        return get("playHintDate", "");
    }

    public static String getProductToken(long productId) {
        return get("productToken_" + productId, "");
    }

    public static String getProxyHost() {
        return get("proxyHost", "");
    }

    public static String getProxyPort() {
        return get("proxyPort", "");
    }

    public static String getCdnName() { return get("cdnName", "默认"); }
    public static void setCdnName(String v) { put("cdnName", v); }
    public static String getCdnSite() { return get("cdnSite", ""); }
    public static void setCdnSite(String v) { put("cdnSite", v); }
    public static String getCdnDefault() { return get("cdnDefault", ""); }
    public static void setCdnDefault(String v) { put("cdnDefault", v); }
    public static void setCdnOffline(String v) { put("cdnOffline", v); }
    public static String getFmsName() { return get("fmsName", "默认"); }
    public static void setFmsName(String v) { put("fmsName", v); }
    public static String getFmsSite() { return get("fmsSite", ""); }
    public static void setFmsSite(String v) { put("fmsSite", v); }
    public static String getFmsDefault() { return get("fmsDefault", ""); }
    public static void setFmsDefault(String v) { put("fmsDefault", v); }
    public static void setFmsOffline(String v) { put("fmsOffline", v); }
}
