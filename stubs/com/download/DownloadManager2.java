package com.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-class download SDK's manager. A live classroom's recording can't be
 * fetched here, so tasks are only kept and their states changed: a started task waits (3), a
 * paused one is paused (2); listeners hear each change.
 */
public class DownloadManager2 {

    private static DownloadManager2 instance;

    private final Map<String, DownloadTask2> tasks = new HashMap<>();
    private final Map<String, DownloadListener> listeners = new HashMap<>();

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    public DownloadTask2 getTask(DownloadTask2 task) {
        return task == null ? null : tasks.get(task.key());
    }

    public void startTask(DownloadTask2 task) {
        DownloadTask2 known = getTask(task);
        if (known == null) {
            tasks.put(task.key(), task);
            known = task;
            DownloadListener l = listeners.get(task.key());
            if (l != null) {
                l.onAdded(task);
            }
        }
        known.status = 3;
        DownloadListener l = listeners.get(task.key());
        if (l != null) {
            l.onWait();
        }
    }

    public void pauseTask(DownloadTask2 task) {
        DownloadTask2 known = getTask(task);
        if (known != null) {
            known.status = 2;
            DownloadListener l = listeners.get(task.key());
            if (l != null) {
                l.onPause();
            }
        }
    }

    public void registerListener(DownloadTask2 task, DownloadListener listener) {
        listeners.put(task.key(), listener);
    }
}
