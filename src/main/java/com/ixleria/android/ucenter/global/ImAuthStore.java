package com.ixleria.android.ucenter.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.android.BaseApplication;

/**
 * The IM account and token of the logged-in user, kept in the preferences.
 */
public class ImAuthStore {

    private static final String KEY_ACCOUNT = "im_account";
    private static final String KEY_TOKEN = "im_token";

    private static SharedPreferences prefs() {
        return BaseApplication.getBaseApplication().getSharedPreferences("im_auth", Context.MODE_PRIVATE);
    }

    public static String getAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static void saveAccount(String account) {
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static void clearAccount() {
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    public static void clearToken() {
        prefs().edit().remove(KEY_TOKEN).apply();
    }
}
