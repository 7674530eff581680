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
}
