package com.ixleria.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the device goes to Wi-Fi, to mobile data, or offline.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChangeToWifi();

        void onNetworkUnavailable();

        void onNetworkChangeToMobile();
    }

    private NetworkChangeListener listener;

    public ConnectivityReceiver(Context context) {
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onNetworkUnavailable();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onNetworkChangeToWifi();
        } else {
            listener.onNetworkChangeToMobile();
        }
    }
}
