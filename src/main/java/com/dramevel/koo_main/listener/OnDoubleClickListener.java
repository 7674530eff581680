package com.dramevel.koo_main.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a tap from a double tap (two downs within 300 ms); the single tap is reported once the
 * double-tap time has passed. Touches are not consumed, so the view still handles its gestures.
 */
public class OnDoubleClickListener implements View.OnTouchListener {
    private static final long DOUBLE_TIME = 300;
    private final DoubleClickCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastDown = 0;
    private final Runnable singleClick = new Runnable() {
        @Override
        public void run() {
            callback.onClick();
        }
    };

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            if (lastDown != 0 && now - lastDown < DOUBLE_TIME) {
                handler.removeCallbacks(singleClick);
                lastDown = 0;
                callback.onDoubleClick();
            } else {
                lastDown = now;
                handler.postDelayed(singleClick, DOUBLE_TIME);
            }
        }
        return false;
    }

    public interface DoubleClickCallback {
        void onDoubleClick();

        void onClick();
    }
}
