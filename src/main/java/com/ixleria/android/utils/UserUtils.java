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

    /** The phone number bound for the Unicom free data plan. */
    public static void setPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }

    /** The user's own order page, when the server gave one. */
    public static String getMyOrderUrl() {
        return get("myOrderUrl", "");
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

    /** Whether the notice on asking a question was shown once already. */
    public static boolean isAskQuestionDialogShown() {
        return prefs().getBoolean("askQuestionDialogShown", false);
    }

    public static void setAskQuestionDialogShown(boolean shown) {
        prefs().edit().putBoolean("askQuestionDialogShown", shown).apply();
    }

    /** The unsent question, as JSON; "" when there is none. */
    public static String getAskQuestionDraft() {
        return get("askQuestionDraft", "");
    }

    public static void setAskQuestionDraft(String draft) {
        put("askQuestionDraft", draft);
    }

    /** The unsent follow-up, as JSON; "" when there is none. */
    public static String getReplyQuestionDraft() {
        return get("replyQuestionDraft", "");
    }

    public static void setReplyQuestionDraft(String draft) {
        put("replyQuestionDraft", draft);
    }

    /** The logged-in user's name, empty when nobody is logged in. */
    public static String getUserName() {
        com.ixleria.android.model.User user = UserSession.loadUser();
        return user == null || user.getUser_name() == null ? "" : user.getUser_name();
    }

    /** The download folder with a trailing separator, so a user id and course id can follow. */
    public static String getDownloadRootPath() {
        return getDownloadPath() + java.io.File.separator;
    }

    /** The unsent text of the ask-question screen; "" when there is none. */
    public static String getQuestionDraft() {
        return get("questionDraft", "");
    }

    public static void setQuestionDraft(String draft) {
        put("questionDraft", draft);
    }

    /** Whether the study-process notice is still to be shown. */
    public static boolean isFirstProcessNotice() {
        return prefs().getBoolean("firstProcessNotice", true);
    }

    public static void setFirstProcessNotice(boolean first) {
        prefs().edit().putBoolean("firstProcessNotice", first).apply();
    }

    /** The player's chosen CDN site (name and address) and the server's default and offline ones. */
    public static String getCdnName() {
        return get("cdnName", "");
    }

    public static void setCdnName(String name) {
        put("cdnName", name);
    }

    public static String getCdnSite() {
        return get("cdnSite", "");
    }

    public static void setCdnSite(String site) {
        put("cdnSite", site);
    }

    public static String getCdnDefault() {
        return get("cdnDefault", "");
    }

    public static void setCdnDefault(String site) {
        put("cdnDefault", site);
    }

    public static void setCdnOffline(String site) {
        put("cdnOffline", site);
    }

    /** The same for the FMS sites. */
    public static String getFmsName() {
        return get("fmsName", "");
    }

    public static void setFmsName(String name) {
        put("fmsName", name);
    }

    public static String getFmsSite() {
        return get("fmsSite", "");
    }

    public static void setFmsSite(String site) {
        put("fmsSite", site);
    }

    public static String getFmsDefault() {
        return get("fmsDefault", "");
    }

    public static void setFmsDefault(String site) {
        put("fmsDefault", site);
    }

    public static void setFmsOffline(String site) {
        put("fmsOffline", site);
    }

    /** The player's speed, 1.0 until the user picks another. */
    public static float getPlaybackSpeed() {
        return prefs().getFloat("playbackSpeed", 1.0f);
    }

    public static void setPlaybackSpeed(float speed) {
        prefs().edit().putFloat("playbackSpeed", speed).apply();
    }

    /** The player's saved brightness, 0 for the window's own. */
    public static float getScreenBrightness() {
        return prefs().getFloat("screenBrightness", 0f);
    }

    /** The player's layout mode. */
    public static int getUiMode() {
        return prefs().getInt("uiMode", 0);
    }

    /** The day the mobile-data play hint was last answered, empty when never. */
    public static String getPlayHintDate() {
        return get("playHintDate", "");
    }

    public static boolean isAutoSkip() {
        return prefs().getBoolean("autoSkip", false);
    }

    public static boolean isAutoPlayNextEnabled() {
        return prefs().getBoolean("autoPlayNext", true);
    }

    public static boolean isVip() {
        return prefs().getBoolean("vip", false);
    }

    /** The access token of a product's videos. */
    public static String getProductToken(long productId) {
        return get("productToken_" + productId, "");
    }

    /** Whether the product's course may be shared (1), and its share times, texts and page. */
    public static int getShareStatus(String orderNo, long productId) {
        return prefs().getInt("shareStatus_" + orderNo + "_" + productId, 0);
    }

    public static String getShareTimes(String orderNo, long productId) {
        return get("shareTimes_" + orderNo + "_" + productId, "");
    }

    public static int getShareType(String orderNo, long productId) {
        return prefs().getInt("shareType_" + orderNo + "_" + productId, 0);
    }

    public static int getShareTipType(String orderNo, long productId) {
        return prefs().getInt("shareTipType_" + orderNo + "_" + productId, 0);
    }

    public static String getShareTip(String orderNo, long productId) {
        return get("shareTip_" + orderNo + "_" + productId, "");
    }

    public static String getShareUrl(String orderNo, long productId) {
        return get("shareUrl_" + orderNo + "_" + productId, "");
    }

    /** The id of the popup advert shown last. */
    public static int getLastAdId() {
        return prefs().getInt("lastAdId", 0);
    }

    public static void setLastAdId(int adId) {
        prefs().edit().putInt("lastAdId", adId).apply();
    }

    /** "", "show" or "noShow": how far the notification permission tip has gone. */
    public static String getNotificationTipState() {
        return get("notificationTipState", "");
    }

    public static void setNotificationTipState(String state) {
        put("notificationTipState", state);
    }

    /** The notice texts the server configured, empty when none. */
    public static String getNoticeConfig() {
        return get("noticeConfig", "");
    }

    public static String getExtraNoticeConfig() {
        return get("extraNoticeConfig", "");
    }

    /** The user's deposit page, saved from the user info. */
    public static String getDepositUrl() {
        return get("myDepositUrl", "");
    }

    public static void setMyDepositUrl(String url) {
        put("myDepositUrl", url);
    }

    public static void setSelectExpress(boolean selectExpress) {
        prefs().edit().putBoolean("selectExpress", selectExpress).apply();
    }

    public static void setNoPayOrderNum(int num) {
        prefs().edit().putInt("noPayOrderNum", num).apply();
    }

    public static void setOrderUrl(String url) {
        put("orderUrl", url);
    }

    public static void setAskUrl(String url) {
        put("askUrl", url);
    }

    public static void setFaqUrl(String url) {
        put("faqUrl", url);
    }

    public static void setFreeDataUrl(String url) {
        put("freeDataUrl", url);
    }

    public static void setAndroidRecommendUrl(String url) {
        put("androidRecommendUrl", url);
    }

    public static void setExpressUrl(String url) {
        put("expressUrl", url);
    }

    /** The start page: when it becomes active, how long it stays (ms), its link and picture. */
    public static void setStartPageActiveTime(long time) {
        prefs().edit().putLong("startPageActiveTime", time).apply();
    }

    public static void setStartPageKeepTime(int millis) {
        prefs().edit().putInt("startPageKeepTime", millis).apply();
    }

    public static void setStartPageLink(String link) {
        put("startPageLink", link);
    }

    public static void setStartPagePicture(String picture) {
        put("startPagePicture", picture);
    }

    /** The gate from gate.json; the player's proxy socket connects to it. */
    public static void setGateIp(String ip) {
        put("gateIp", ip);
    }

    public static void setGateSocket(String socket) {
        put("gateSocket", socket);
    }

    public static String getProxyHost() {
        return get("gateIp", "");
    }

    public static String getProxyPort() {
        return get("gateSocket", "");
    }

    /** The carrier's free-flow domain and phone (the phone the Unicom check reads). */
    public static void setFreeFlowDomain(String domain) {
        put("freeFlowDomain", domain);
    }

    public static void setFreeFlowPhone(String phone) {
        put("phoneNumber", phone);
    }

    public static void setFreeFlowEnabled(boolean enabled) {
        prefs().edit().putBoolean("freeFlow", enabled).apply();
    }

    /** The Unicom account bound in the web page, and whether one is bound. */
    public static void setUnicomBindInfo(String info) {
        put("unicomBindInfo", info);
    }

    public static void setUnicomBound(boolean bound) {
        prefs().edit().putBoolean("unicomBound", bound).apply();
    }

    private static boolean getBool(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /** A China Unicom free-flow subscriber (mobile data not charged). */
    public static boolean isLianTongFreeUser() {
        return getBool("lianTongFree", false);
    }

    public static void setScreenBrightness(float brightness) {
        prefs().edit().putFloat("screenBrightness", brightness).apply();
    }

    /** The page of the Unicom free-data offer, opened from the my tab. */
    public static String getFreeDataUrl() {
        return get("freeDataUrl", "");
    }
}
