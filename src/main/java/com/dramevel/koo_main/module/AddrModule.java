/*
 * Immutable holder of one proxy's ip, port and type, built by AddrListManager.addAddr. The type is
 * stored but has no getter.
 */
package com.dramevel.koo_main.module;

/**
 * One proxy address of the playback server.
 */
public class AddrModule {
    private final String ip;
    private final int port;
    private final int type;

    public AddrModule(String ip, int port, int type) {
        this.ip = ip;
        this.port = port;
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
