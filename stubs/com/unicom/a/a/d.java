package com.unicom.a.a;

import android.content.Context;

/**
 * Stands in for China Unicom's free-data SDK (com.unicom.a.a, shrunk, not served): the carrier
 * service that tells whether a phone number has the app's free-flow package. There is no carrier
 * here, so every number is answered "not a free-flow number" (status "1").
 */
public class d {
    private static final d INSTANCE = new d();
    private boolean debug;
    private boolean initialized;

    public static d a() {
        return INSTANCE;
    }

    /** Debug logging on or off. */
    public d a(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Initialises the SDK for the app's id and key; the callback hears it is ready. */
    public void a(Context context, String appId, String appKey, b callback) {
        initialized = true;
        if (callback != null) {
            callback.a();
        }
    }

    /** Asks whether the phone number has a free-flow package; the answer goes to the callback. */
    public void a(String phone, String extra, c callback) {
        int id = 0;
        callback.a((okhttp3.Request) null, id);
        callback.a(new a_2("1", "not a free-flow number"), id);
        callback.a(id);
    }
}
