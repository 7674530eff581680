/*
 * Keeps a map from task id to DownloadTask in insertion order, filled at construction with one
 * task per stored TaskEntity. addTask and resumeTask give a task the shared client, mark it queued
 * and submit it to a three-thread pool, so a fourth running task waits for a free thread. Status
 * checks read the TaskEntity that each task holds, and cancelTask drops the task from the map.
 */
package com.ixleria.android.im.download;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.DaoSession;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Runs study-file downloads: one task per task id (the url's hash), three at a time, over one
 * OkHttp client. Tasks recorded in the database are restored on first use, so a finished or
 * paused download is known again after a restart.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Every method that touches the map after construction holds the instance lock.
     */
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private DownloadManager() {
        // Restored tasks are only registered, not submitted. They run again only through addTask
        // or resumeTask.
        for (TaskEntity entity : DaoManager.instance().queryAll()) {
            DownloadTask task = new DownloadTask(entity);
            task.setClient(client);
            tasks.put(entity.getTaskId(), task);
        }
    }

    public static synchronized DownloadManager getInstance() {
        // The instance is created lazily inside the synchronized method, so the stored tasks are
        // read only on first use.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return BaseApplication.getDaoSession();
    }

    public synchronized DownloadTask getTask(String taskId) {
        return tasks.get(taskId);
    }

    /** Queues the task and starts it, unless a task with its id is already running. */
    public synchronized void addTask(DownloadTask task) {
        TaskEntity entity = task.getTaskEntity();
        DownloadTask existing = tasks.get(entity.getTaskId());
        // A different task whose id is already queued, connecting or downloading is dropped. For
        // any other status of the existing task, such as paused, the new task replaces it and
        // starts. Re-adding the same task object always goes ahead.
        if (existing != null && existing != task) {
            int status = existing.getTaskEntity().getTaskStatus();
            if (status == TaskStatus.TASK_STATUS_QUEUE || status == TaskStatus.TASK_STATUS_CONNECTING
                    || status == TaskStatus.TASK_STATUS_DOWNLOADING) {
                return;
            }
        }
        tasks.put(entity.getTaskId(), task);
        task.setClient(client);
        task.queue();
        executor.execute(task);
    }

    public synchronized void pauseTask(DownloadTask task) {
        task.pause();
    }

    public synchronized void resumeTask(DownloadTask task) {
        task.setClient(client);
        task.queue();
        executor.execute(task);
    }

    public synchronized void cancelTask(DownloadTask task) {
        task.cancel();
        // Once removed, isPauseTask and isFinishTask answer false for this id.
        tasks.remove(task.getTaskEntity().getTaskId());
    }

    public boolean isCancelTask(DownloadTask task) {
        return task.getTaskEntity().getTaskStatus() == TaskStatus.TASK_STATUS_CANCEL;
    }

    public synchronized boolean isPauseTask(String taskId) {
        DownloadTask task = tasks.get(taskId);
        return task != null && task.getTaskEntity().getTaskStatus() == TaskStatus.TASK_STATUS_PAUSE;
    }

    /** Finished and the file is still there. */
    public synchronized boolean isFinishTask(String taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task == null) {
            return false;
        }
        TaskEntity entity = task.getTaskEntity();
        // A finished status is not enough on its own: if the file at filePath/fileName is gone,
        // the answer is false.
        return entity.getTaskStatus() == TaskStatus.TASK_STATUS_FINISH
                && new File(entity.getFilePath(), entity.getFileName()).exists();
    }
}
