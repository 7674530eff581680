package com.growingio.android.sdk.collection;

/**
 * Stands in for the GrowingIO analytics SDK (not served): keeps the user id it is given; nothing is
 * sent anywhere.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();
    private String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
