package com.dramevel.koo_main.config;

/**
 * Keys of the player's configuration.
 */
public enum ConfigType {
    logurl,
    playspeedlog,
    notmedialog
}
