/*
 * Static entry to the Configurater singleton; getConfiguration returns null for a key that was
 * never set.
 */
package com.dramevel.koo_main.config;

/**
 * Entry to the player's configuration.
 */
public class GK {
    public static Configurater getConfigurater() {
        return Configurater.get();
    }

    public static Object getConfiguration(String key) {
        return Configurater.get().getValue(key);
    }
}
