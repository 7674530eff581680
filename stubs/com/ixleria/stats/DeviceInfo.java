package com.ixleria.stats;

import android.content.Context;

/**
 * Stand-in for the maker's statistics library (not served): the device record it sends with its
 * reports. It keeps the last time the app was seen active.
 */
public class DeviceInfo {

    private static DeviceInfo instance;
    private long lastActiveTime;

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /** Records the time (ms) at which the app was last seen active. */
    public void updateTime(long time) {
        lastActiveTime = time;
    }
}
