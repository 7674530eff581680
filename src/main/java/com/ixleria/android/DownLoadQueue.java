/*
 * Answers whether any download is running by joining two sources: a process-wide task list that
 * callers add to and remove from under the single instance's lock, and the download manager's
 * infos that are not yet complete.
 */
package com.ixleria.android;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads in progress: live-lesson tasks the screens add and remove, plus the own
 * download manager's unfinished downloads.
 */
public class DownLoadQueue {

    private static final DownLoadQueue INSTANCE = new DownLoadQueue();

    private final List<Object> tasks = new ArrayList<>();

    public static DownLoadQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object task) {
        // Tasks equal to one already listed are dropped, so a single remove always takes a task
        // out again.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized void remove(Object task) {
        tasks.remove(task);
    }

    public synchronized void clear() {
        tasks.clear();
    }

    /** The own manager's downloads that are not complete. */
    public List<IxleriaDownLoadInfo> getUnfinished() {
        List<IxleriaDownLoadInfo> result = new ArrayList<>();
        for (IxleriaDownLoadInfo info : DownloadManager2.getInstance(IxleriaApp.getInstance()).getDownloadInfos()) {
            if (info.getState() != DownLoadTaskState.COMPLETE.value) {
                result.add(info);
            }
        }
        return result;
    }

    public synchronized boolean isEmpty() {
        // Empty only when both sources are empty; an info in any state but COMPLETE keeps the
        // queue non-empty even after its listener removed it from the list.
        return tasks.isEmpty() && getUnfinished().isEmpty();
    }

    public boolean hasDownloadTask() {
        return !isEmpty();
    }
}
