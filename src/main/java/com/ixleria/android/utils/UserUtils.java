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

    /** Whether the sentence practice guide is still to be shown. */
    public static boolean isSentenceGuideFirst() {
        return prefs().getBoolean("sentenceGuideFirst", true);
    }

    public static void setSentenceGuideFirst(boolean first) {
        prefs().edit().putBoolean("sentenceGuideFirst", first).apply();
    }

    /** Whether the word practice guide is still to be shown. */
    public static boolean isWordsGuideNeeded() {
        return prefs().getBoolean("wordsGuideNeeded", true);
    }

    public static void setWordsGuideNeeded(boolean needed) {
        prefs().edit().putBoolean("wordsGuideNeeded", needed).apply();
    }

    /** The account name of the last account login, "" after a phone login. */
    public static void saveAccount(String account) {
        put("account", account);
    }

    /** The phone number of the last phone login, register or password reset. */
    public static String getPhone() {
        return get("phone", "");
    }

    public static void savePhone(String phone) {
        put("phone", phone);
    }

    public static void savePassword(String password) {
        put("password", password);
    }

    public static String getCountryCode() {
        return get("countryCode", "");
    }

    public static void saveCountryCode(String countryCode) {
        put("countryCode", countryCode);
    }

    public static String getCountryKey() {
        return get("countryKey", "");
    }

    public static void saveCountryKey(String countryKey) {
        put("countryKey", countryKey);
    }

    /** How codes are sent (1 SMS, 2 voice), kept apart for password retrieval and login. */
    public static int getCodeType(boolean retrieve) {
        return prefs().getInt(retrieve ? "codeTypeRetrieve" : "codeTypeLogin", 1);
    }

    public static void saveCodeType(int codeType, boolean retrieve) {
        prefs().edit().putInt(retrieve ? "codeTypeRetrieve" : "codeTypeLogin", codeType).apply();
    }

    /** The page of courses to choose from. */
    public static String getBuyUrl() {
        return get("buyUrl", "");
    }

    public static void setBuyUrl(String url) {
        put("buyUrl", url);
    }

    /** The page of the user's messages. */
    public static String getMessageUrl() {
        return get("messageUrl", "");
    }

    public static void setMessageUrl(String url) {
        put("messageUrl", url);
    }

    /** The page of the user's feedback. */
    public static String getUserFeedbackListUrl() {
        return get("userFeedbackListUrl", "");
    }

    public static void setUserFeedbackListUrl(String url) {
        put("userFeedbackListUrl", url);
    }

    /** The page to give feedback on. */
    public static String getFeedbackTypeUrl() {
        return get("feedbackTypeUrl", "");
    }

    public static void setFeedbackTypeUrl(String url) {
        put("feedbackTypeUrl", url);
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

    /** Where downloads are kept: the app's external files dir when there is one. */
    public static String getDownloadPath() {
        java.io.File dir = BaseApplication.getBaseApplication().getExternalFilesDir("download");
        if (dir == null) {
            dir = new java.io.File(BaseApplication.getBaseApplication().getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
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

    /** The user's name as saved at login, empty when nobody is logged in. */
    public static String getUserName() {
        return UserSession.hasSavedUser() ? UserSession.loadUser().getUser_name() : "";
    }

    /** Where the message tab's notification-permission prompt stands: "", "show" or "noShow". */
    public static String getNotificationTipState() {
        return get("notificationTipState", "");
    }

    public static void setNotificationTipState(String state) {
        put("notificationTipState", state);
    }

    /** The id of the last pop-up advert shown once, 0 when none. */
    public static int getLastAdId() {
        return prefs().getInt("lastAdId", 0);
    }

    public static void setLastAdId(int adId) {
        prefs().edit().putInt("lastAdId", adId).apply();
    }
}
