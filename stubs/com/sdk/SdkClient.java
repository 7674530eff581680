package com.sdk;

import android.content.Context;

/**
 * Stand-in for the maker's client SDK (not served): it is told which user is signed in and keeps
 * it; nothing is sent anywhere.
 */
public class SdkClient {

    private static SdkClient instance;
    private String userId;
    private String userName;

    private SdkClient() {
    }

    public static synchronized SdkClient getInstance(Context context) {
        if (instance == null) {
            instance = new SdkClient();
        }
        return instance;
    }

    public void setUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
