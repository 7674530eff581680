package com.downloader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the live-lesson downloader library (not served): keeps the live-lesson tasks,
 * fetches each task's URL over HTTP into its file (state 1 running, 5 done, 3 failed), and
 * deletes tasks with their files.
 */
public class DownloadManager2 {

    private static DownloadManager2 instance;

    private final List<DownloadTask2> tasks = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /** Adds the task and fetches it. */
    public void startTask(final DownloadTask2 task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        task.setState(1);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(task.getFilePath());
                    file.getParentFile().mkdirs();
                    InputStream in = new URL(task.getUrl()).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    task.setState(5);
                } catch (Exception e) {
                    task.setState(3);
                }
            }
        });
    }

    /** The tasks of one user product. */
    public List<DownloadTask2> getTasks(long userProductId) {
        List<DownloadTask2> result = new ArrayList<>();
        for (DownloadTask2 task : tasks) {
            if (task.getUserProductId() == userProductId) {
                result.add(task);
            }
        }
        return result;
    }

    /** Deletes every task (and file) with a given task's user product and learning subject. */
    public void deleteTasks(List<DownloadTask2> wanted) {
        for (DownloadTask2 w : wanted) {
            for (DownloadTask2 task : tasks) {
                if (task.getUserProductId() == w.getUserProductId() && task.getLearningSubjectId() == w.getLearningSubjectId()) {
                    tasks.remove(task);
                    if (task.getFilePath() != null) {
                        new File(task.getFilePath()).delete();
                    }
                }
            }
        }
    }
}
