package com.ixleria.android.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device network facts: ping output for a host, its round-trip time, the device's address.
 */
public class DeviceUtils {
    /** Output of one system ping of the host ("" when it can't run); long form when asked. */
    public static String ping(String host, boolean detail) {
        StringBuilder out = new StringBuilder();
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", detail ? "4" : "1", "-W", "2", host});
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = r.readLine()) != null) {
                out.append(line).append('\n');
            }
            p.waitFor();
        } catch (Exception e) {
            return out.toString();
        }
        return out.toString();
    }

    /** The "time=" value of a ping output, "" when there is none. */
    public static String getPingTime(String ping) {
        int i = ping == null ? -1 : ping.indexOf("time=");
        if (i < 0) {
            return "";
        }
        int end = ping.indexOf(' ', i);
        return ping.substring(i + 5, end < 0 ? ping.length() : end);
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
