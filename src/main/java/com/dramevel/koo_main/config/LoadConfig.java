package com.dramevel.koo_main.config;

import com.ixleria.android.utils.ServerConfig;

/**
 * Fills the configuration with the player's built-in values: the log upload address on the app's
 * server, speed-change logging on.
 */
public class LoadConfig {
    public static void loadRawConfig() {
        Configurater c = GK.getConfigurater();
        c.setValue(ConfigType.logurl.name(), ServerConfig.getInstance().getApiHost() + "koo/log");
        c.setValue(ConfigType.playspeedlog.name(), Boolean.TRUE);
        c.setValue(ConfigType.notmedialog.name(), Boolean.FALSE);
    }
}
