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
}
