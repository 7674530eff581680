package com.ixleria.android.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ixleria.android.BaseApplication;

/**
 * The device and app version sent with video requests.
 */
public class DeviceUtils {

    public static String getOsName() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName() {
        try {
            return BaseApplication.getBaseApplication().getPackageManager()
                    .getPackageInfo(BaseApplication.getBaseApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
