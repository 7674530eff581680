/*
 * Listens for the system connectivity-change broadcast after register is called and maps the
 * active network to one of three listener calls. It reads the network state through the
 * constructor's context rather than the one passed to onReceive, and does nothing until a listener
 * is set. register and unregister must be paired on the same context.
 */
package com.ixleria.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the network changes to mobile data, to Wi-Fi or goes away (from the
 * system's connectivity broadcast).
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final Context context;
    private NetworkChangeListener listener;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void register(Context c) {
        c.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context c) {
        c.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // Broadcasts that arrive before setListener are ignored, not queued.
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network and a network that exists but is not connected both count as
        // unavailable.
        if (info == null || !info.isConnected()) {
            listener.onNetworkUnavailable();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onNetworkChangeToWifi();
        } else {
            listener.onNetworkChangeToMobile();
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChangeToMobile();

        void onNetworkUnavailable();

        void onNetworkChangeToWifi();
    }
}
