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

    /** Whether the "gift course from a friend" tip may still be shown. */
    public static boolean isShowShareCourseTips() {
        return prefs().getBoolean("showShareCourseTips", true);
    }

    public static void setShowShareCourseTips(boolean show) {
        prefs().edit().putBoolean("showShareCourseTips", show).apply();
    }

    /** The ids of the expired courses last told to the user, comma separated. */
    public static String getOverdueCourseIds() {
        return get("overdueCourseIds", "");
    }

    public static void setOverdueCourseIds(String ids) {
        put("overdueCourseIds", ids);
    }

    public static boolean hasShown2020Tip() {
        return prefs().getBoolean("shown2020Tip", false);
    }

    public static void setShown2020Tip(boolean shown) {
        prefs().edit().putBoolean("shown2020Tip", shown).apply();
    }

    /** The login token of the current session: its session id, empty once the session is gone. */
    public static String getToken() {
        return getSid();
    }

    /** When the app last had a connection, in seconds. */
    public static long getLastOnlineTime() {
        return prefs().getLong("lastOnlineTime", 0);
    }

    public static void setLastOnlineTime(long seconds) {
        prefs().edit().putLong("lastOnlineTime", seconds).apply();
    }

    /** Whether the user lets videos and lives play over mobile data without asking. */
    public static boolean isMobileDataAllowed() {
        return prefs().getBoolean("mobileDataAllowed", false);
    }

    /** Whether playing starts by itself; off means mobile data asks first. */
    public static boolean isWifiAutoPlay() {
        return prefs().getBoolean("wifiAutoPlay", false);
    }

    /** The day ("yyyy-MM-dd") the speaking course was last opened. */
    public static String getKouYuEnterDate() {
        return get("kouYuEnterDate", "");
    }

    public static void saveKouYuEnterDate(String date) {
        put("kouYuEnterDate", date);
    }

    /** The online customer service page the server gave, empty when none. */
    public static String getOnlineConsultUrl() {
        return get("onlineConsultUrl", "");
    }
}
