package com.ixleria.android.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ixleria.android.BaseApplication;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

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

    private static Context app() {
        return BaseApplication.getBaseApplication();
    }

    /** The app's version name, e.g. "5.2.0". */
    public static String getAppVersion() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's first non-loopback IPv4 address, empty when it has none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') < 0) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Pings the host once: its round-trip line ("time=12.3 ms") with the time asked for, else
     * "ok"; "fail" when it doesn't answer.
     */
    public static String pingHost(String host, boolean withTime) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String time = null;
            while ((line = reader.readLine()) != null) {
                int at = line.indexOf("time=");
                if (at >= 0) {
                    time = line.substring(at);
                }
            }
            reader.close();
            if (process.waitFor() != 0 || time == null) {
                return "fail";
            }
            return withTime ? time : "ok";
        } catch (Exception e) {
            return "fail";
        }
    }

    /** The device and app a report comes from, e.g. "Xiaomi MI 8, Android 9, app 5.2.0". */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", app " + getAppVersion();
    }
}
