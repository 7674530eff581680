/*
 * Registers itself in its constructor for two player actions and forwards them to a listener. The
 * network action passes its type and Wi-Fi-only flag; the kick-out action passes no data.
 * onDestory unregisters the receiver once, and the registered flag makes any later call do
 * nothing. Broadcasts that arrive before a listener is set are dropped.
 */
package com.dramevel.koo_main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The host app's broadcasts to the player: a new network policy (extras "netWorkType" and
 * "isOnlyWifiPlay") and a kick-out (the account signed in elsewhere).
 */
public class GKReceiver extends BroadcastReceiver {
    public static final String ACTION_NETWORK_TYPE = "com.dramevel.koo.receiver.NETWORK_TYPE";
    public static final String ACTION_KICK_OUT = "com.dramevel.koo.receiver.KICK_OUT";
    private OnGKReceiverListener listener;
    private boolean registered;

    public GKReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NETWORK_TYPE);
        filter.addAction(ACTION_KICK_OUT);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
            // within this app.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 only senders holding the app's signature permission get through.
            context.registerReceiver(this, filter, context.getPackageName() + ".permission.PLAYER_BROADCAST", null);
        }
        registered = true;
    }

    public void setOnGKReceiverListener(OnGKReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is lost, not queued for later.
        if (listener == null) {
            return;
        }
        if (ACTION_NETWORK_TYPE.equals(intent.getAction())) {
            // Missing extras default to network type 0 and Wi-Fi-only false.
            listener.onNetWorkTypeListener(intent.getIntExtra("netWorkType", 0),
                    intent.getBooleanExtra("isOnlyWifiPlay", false));
        } else if (ACTION_KICK_OUT.equals(intent.getAction())) {
            listener.onKickOutTypeListener();
        }
    }

    public void onDestory(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public interface OnGKReceiverListener {
        void onNetWorkTypeListener(int netWorkType, boolean isOnNenWorkTypeyWifi);

        void onKickOutTypeListener();
    }
}
