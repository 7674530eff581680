package com.dramevel.koo_core.utils.timer;

import java.util.TimerTask;

/**
 * Timer task that hands each run to its listener.
 */
public class ReportTimerTask extends TimerTask {
    private final TimerListener listener;

    public ReportTimerTask(TimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTimer();
        }
    }
}
