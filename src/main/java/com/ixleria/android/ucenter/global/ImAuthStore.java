/*
 * Reads and writes two strings in the private preferences file "im_auth", which is looked up
 * through the application on each call.
 */
package com.ixleria.android.ucenter.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.android.BaseApplication;

/**
 * The user's IM account and token, kept in the preferences for the IM login.
 */
public class ImAuthStore {

    private static SharedPreferences prefs() {
        return BaseApplication.getBaseApplication().getSharedPreferences("im_auth", Context.MODE_PRIVATE);
    }

    public static String getAccount() {
        // Null when nothing is saved or after clearAccount.
        return prefs().getString("account", null);
    }

    public static void saveAccount(String account) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following get already sees it.
        prefs().edit().putString("account", account).apply();
    }

    public static void clearAccount() {
        prefs().edit().remove("account").apply();
    }

    public static String getToken() {
        return prefs().getString("token", null);
    }

    public static void saveToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public static void clearToken() {
        prefs().edit().remove("token").apply();
    }

    private static final String KEY_ACCOUNT = "im_account";
    private static final String KEY_TOKEN = "im_token";
}
