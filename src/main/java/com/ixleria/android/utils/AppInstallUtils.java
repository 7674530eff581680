package com.ixleria.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether other apps the app hands work to are installed.
 */
public class AppInstallUtils {

    public static boolean isWeixinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the app was updated since the last check: the update time of the installed package
     * differs from the one recorded. The first check only records it.
     */
    public static boolean needRestart(Context context) {
        try {
            long updated = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            android.content.SharedPreferences prefs = context.getSharedPreferences("app_install", Context.MODE_PRIVATE);
            long recorded = prefs.getLong("lastUpdateTime", 0);
            prefs.edit().putLong("lastUpdateTime", updated).apply();
            return recorded != 0 && recorded != updated;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
