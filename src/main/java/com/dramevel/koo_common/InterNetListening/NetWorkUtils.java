/*
 * Reports the device's connection as Wi-Fi (1), mobile (0) or offline (-1). Once a listener is
 * set, it turns each connectivity broadcast into one of three callbacks. The first
 * setNetworkListener call registers the receiver, and later calls only swap the listener. The
 * receiver works out the type again through getNetWorkType instead of reading the intent. release
 * unregisters the receiver and drops the listener, so a later setNetworkListener registers it
 * again.
 */
package com.dramevel.koo_common.InterNetListening;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network type (1 Wi-Fi, 0 mobile, -1 none) and a listener for its changes, from the
 * system's connectivity broadcast.
 */
public class NetWorkUtils {
    private final Context context;
    private NetworkListener listener;
    /**
     * Keeps the receiver from being registered twice, and from being unregistered when it was
     * never registered, which unregisterReceiver rejects with an exception.
     */
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A null passed to setNetworkListener leaves the receiver registered but silent.
            if (listener == null) {
                return;
            }
            int type = getNetWorkType();
            if (type == 1) {
                listener.onWifiNetwork();
            } else if (type == 0) {
                listener.onMobileNetwork();
            } else {
                listener.onDisconnect();
            }
        }
    };

    public NetWorkUtils(Context context) {
        this.context = context;
    }

    public int getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi, not only mobile, is reported as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public void setNetworkListener(NetworkListener listener) {
        this.listener = listener;
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void release() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        listener = null;
    }
}
