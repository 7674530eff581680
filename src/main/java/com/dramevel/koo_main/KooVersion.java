package com.dramevel.koo_main;

/**
 * Version of the koo player.
 */
public class KooVersion {
    public static String getFullVersion() {
        return "android-V1.0.24";
    }
}
