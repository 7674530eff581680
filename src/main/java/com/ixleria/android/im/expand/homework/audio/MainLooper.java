/*
 * Holds a Handler on the main looper, created eagerly with the singleton, so post runs a runnable
 * on the main thread. A null runnable is ignored.
 */
package com.ixleria.android.im.expand.homework.audio;

import android.os.Handler;
import android.os.Looper;

public class MainLooper {

    private static MainLooper sInstance = new MainLooper();
    private Handler mMainHandler;

    public static MainLooper instance() {
        return sInstance;
    }

    private MainLooper() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.post(runnable);
        }
    }
}
