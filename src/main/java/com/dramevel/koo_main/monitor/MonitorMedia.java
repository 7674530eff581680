/*
 * Runs a main-thread loop that calls the listener's onUpdateInfo every five seconds between start
 * and stop. The first call comes after one full interval.
 */
package com.dramevel.koo_main.monitor;

import android.os.Handler;
import android.os.Looper;

/**
 * Asks its listener every few seconds to check the live stream (frozen or not) while started.
 */
public class MonitorMedia {
    private static final long INTERVAL_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onMonitorMediaUpdate listener;
    /**
     * If the listener calls stop from inside onUpdateInfo, the tick still reposts itself
     * afterwards. This flag makes that next run return without calling back.
     */
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onUpdateInfo();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void setOnMonitorMediaUpdate(onMonitorMediaUpdate listener) {
        this.listener = listener;
    }

    public void start() {
        // Clearing first keeps repeated start calls from stacking several loops on the handler.
        stop();
        running = true;
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface onMonitorMediaUpdate {
        void onUpdateInfo();
    }
}
