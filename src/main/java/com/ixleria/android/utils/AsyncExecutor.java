package com.ixleria.android.utils;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs work off the main thread.
 */
public class AsyncExecutor {

    public static void execute(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }
}
