/*
 * A call-state watcher: register subscribes it to phone-state broadcasts, onReceive folds each
 * state into the inCall flag, and the listener hears only the changes; unregister must use a
 * context on which register was called.
 */
package com.ixleria.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * Tells its listener when a phone call starts (ringing or off-hook) and when it ends.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private PhoneStateListener listener;
    /**
     * Stops ringing followed by off-hook from firing onCall twice, and stops an idle broadcast
     * with no call before it from firing onHangUp.
     */
    private boolean inCall;

    public void setListener(PhoneStateListener listener) {
        this.listener = listener;
    }

    public void register(Context c) {
        c.registerReceiver(this, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public void unregister(Context c) {
        c.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Broadcasts that come before a listener is set are dropped without touching inCall.
        if (listener == null || state == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (inCall) {
                inCall = false;
                listener.onHangUp();
            }
        } else if (!inCall) {
            inCall = true;
            listener.onCall();
        }
    }

    public interface PhoneStateListener {
        void onCall();

        void onHangUp();
    }
}
