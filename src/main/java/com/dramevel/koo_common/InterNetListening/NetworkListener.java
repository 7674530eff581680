/*
 * Callbacks that NetWorkUtils sends, one for each connectivity broadcast, chosen by the current
 * type.
 */
package com.dramevel.koo_common.InterNetListening;

/**
 * Network changes.
 */
public interface NetworkListener {
    void onMobileNetwork();

    void onWifiNetwork();

    void onDisconnect();
}
