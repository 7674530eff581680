package com.dramevel.koo_main.manager;

import com.dramevel.koo_main.module.AddrModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback server's proxy addresses, handed out one after another for connect attempts.
 */
public class AddrListManager {
    private final List<AddrModule> addrs = new ArrayList<>();
    private int next = 0;

    public void addAddr(String ip, int port, int type) {
        addrs.add(new AddrModule(ip, port, type));
    }

    /** The next address to try, or null when all have been tried. */
    public synchronized AddrModule getNextAddr() {
        return next < addrs.size() ? addrs.get(next++) : null;
    }
}
