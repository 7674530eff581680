package com.ixleria.android;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks the user queued for download, in order.
 */
public class DownLoadQueue {

    private static final DownLoadQueue INSTANCE = new DownLoadQueue();

    private final List<Object> tasks = new ArrayList<>();

    public static DownLoadQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object task) {
        tasks.add(task);
    }

    public synchronized void remove(Object task) {
        tasks.remove(task);
    }
}
