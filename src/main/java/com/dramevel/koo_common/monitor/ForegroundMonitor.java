/*
 * Turns one activity's stop and start lifecycle events into the two ForegroundListener calls,
 * using application-wide lifecycle callbacks. Only one registration exists at a time: register
 * first undoes any earlier one. The static fields hold the application and the callbacks so that
 * unregister can remove them. The away flag pairs the calls, so onFinished only ever follows an
 * onStart.
 */
package com.dramevel.koo_common.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches one activity: when it leaves the screen without finishing (another app in front) the
 * listener's onStart runs; when it comes back, onFinished.
 */
public class ForegroundMonitor {
    private static Application application;
    private static Application.ActivityLifecycleCallbacks callbacks;

    public static void register(final Activity activity, final ForegroundListener listener) {
        // Removes the previous callbacks so that only the newest activity is watched.
        unregister();
        application = activity.getApplication();
        callbacks = new Application.ActivityLifecycleCallbacks() {
            // Set on a reported stop and cleared on the next start; it belongs to this one set of
            // callbacks.
            private boolean away;

            @Override
            public void onActivityStopped(Activity a) {
                // A stop while the activity is finishing is it closing, not going behind, so it is
                // not reported.
                if (a == activity && !a.isFinishing()) {
                    away = true;
                    listener.onStart();
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
                // The first start after creation finds away false and is ignored.
                if (a == activity && away) {
                    away = false;
                    listener.onFinished();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void unregister() {
        // With nothing registered, this only clears the fields.
        if (application != null && callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        application = null;
        callbacks = null;
    }
}
