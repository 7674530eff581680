package com.dramevel.koo_core.utils.timer;

/**
 * Called on each tick of a ReportTimerTask.
 */
public interface TimerListener {
    void onTimer();
}
