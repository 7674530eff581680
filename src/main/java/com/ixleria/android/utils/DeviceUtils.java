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
import java.net.Inet4Address;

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

    public static int getVersionCode() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The web view's user agent with the app's mark and version, so H5 pages know the app. */
    public static String buildUserAgent(String userAgent) {
        return userAgent + " ixleriaApp/" + getAppVersionName();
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

    /** The channel the app was published in (meta-data UMENG_CHANNEL), "official" when unset. */
    public static String getChannel() {
        try {
            android.content.pm.ApplicationInfo info = app().getPackageManager()
                    .getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
        return "official";
    }

    /** Maker, model, Android version and app version, e.g. "Google Pixel 5 / android 11 / 5.2.0". */
    public static String getDeviceInfo() {
        return getDeviceInfo(app());
    }

    public static String getDeviceInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return Build.MANUFACTURER + " " + Build.MODEL + " / " + getOsName() + " " + getOsVersion() + " / " + version;
    }

    /**
     * Pings the host once: the command's whole output ("PING host (ip) ..." and the time line),
     * or only the time line when onlyTime; empty when ping can't run.
     */
    public static String ping(String host, boolean onlyTime) {
        StringBuilder out = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!onlyTime || line.contains("time=")) {
                    out.append(line).append('\n');
                }
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            return out.toString();
        }
        return out.toString();
    }

    /** The round-trip time in ms from ping output ("time=12.3 ms" gives "12.3"), empty if none. */
    public static String getPingTime(String pingOutput) {
        if (pingOutput == null) {
            return "";
        }
        int at = pingOutput.indexOf("time=");
        if (at < 0) {
            return "";
        }
        int end = at + 5;
        while (end < pingOutput.length() && (Character.isDigit(pingOutput.charAt(end)) || pingOutput.charAt(end) == '.')) {
            end++;
        }
        return pingOutput.substring(at + 5, end);
    }

    /** The device's first non-loopback IPv4 address, "" when offline. */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
