/*
 * Caches two log switches read from the configuration. Both getters return false until
 * loadSetConfig runs.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;

/**
 * Which optional logs the configuration turns on.
 */
public class SetConfigHandler {
    private static boolean openPlaySpeedLog;
    private static boolean openNotMediaLog;

    public static void loadSetConfig() {
        // Only a Boolean TRUE value turns a switch on. Null, the string "true" or any other object
        // leaves it off.
        openPlaySpeedLog = Boolean.TRUE.equals(GK.getConfiguration(ConfigType.playspeedlog.name()));
        openNotMediaLog = Boolean.TRUE.equals(GK.getConfiguration(ConfigType.notmedialog.name()));
    }

    public static boolean isOpenPlaySpeedLog() {
        return openPlaySpeedLog;
    }

    public static boolean isOpenNotMediaLog() {
        return openNotMediaLog;
    }
}
