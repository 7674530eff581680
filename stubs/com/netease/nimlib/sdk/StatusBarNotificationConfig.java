package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Stand-in for the NetEase IM SDK: how new messages show in the status bar.
 */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean showBadge = true;
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
}
