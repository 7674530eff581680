package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.NimCloud;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served). The IM cloud is kept in
 * this process ({@link NimCloud}): accounts, teams, messages and recent contacts; the services
 * handed out by {@link #getService(Class)} work on it for the logged-in account.
 */
public class NIMClient {

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCloud.get().init(context, info, options);
    }

    public static <T> T getService(Class<T> clazz) {
        return NimCloud.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return NimCloud.get().getStatus();
    }

    public static void toggleNotification(boolean on) {
        NimCloud.get().notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCloud.get().notificationConfig = config;
    }
}
