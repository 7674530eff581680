package com.dramevel.koo_main.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's configuration values, by key.
 */
public class Configurater {
    private static Configurater instance;
    private final Map<String, Object> values = new HashMap<>();

    static synchronized Configurater get() {
        if (instance == null) {
            instance = new Configurater();
        }
        return instance;
    }

    /** Drops the values of an earlier room, so the next room loads its own. */
    public static synchronized void cleanConfigurater() {
        if (instance != null) {
            instance.values.clear();
        }
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
