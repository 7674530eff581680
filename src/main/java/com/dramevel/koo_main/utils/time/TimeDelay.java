/*
 * Posts one delayed callback on the main looper. Starting again cancels the pending callback, so
 * only the latest listener fires.
 */
package com.dramevel.koo_main.utils.time;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot delay, stoppable before it fires.
 */
public class TimeDelay {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public void startTimeDelay(long delayMs, final OnTimeDelayListener listener) {
        stopTimeDelay();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before calling back. Clearing afterwards would wipe a runnable that
                // onTimeOn had just scheduled through startTimeDelay, and that runnable could then
                // no longer be stopped.
                runnable = null;
                listener.onTimeOn();
            }
        };
        handler.postDelayed(runnable, delayMs);
    }

    public void stopTimeDelay() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    public interface OnTimeDelayListener {
        void onTimeOn();
    }
}
