package com.ixleria.android.im.config;

import android.content.Context;

import com.ixleria.android.im.session.extension.CustomAttachParser;
import com.ixleria.android.im.utils.UserPreferences;
import com.netease.nimlib.sdk.SDKOptions;

/**
 * The IM SDK's start options: storage folder, status-bar settings, and the parser of the app's
 * custom messages (notices, study materials, homework).
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        options.statusBarNotificationConfig = UserPreferences.getStatusConfig();
        options.customAttachmentParser = new CustomAttachParser();
        return options;
    }

    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
