package com.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the live-class download SDK's manager (not served): keeps the tasks, fetches each
 * started task over HTTP (its url, or the server's recording of its live: a zip of its class
 * folder) into the app's files, one at a time, pauses and deletes them, and tells each task's
 * listener of every change on the main thread.
 */
public class DownloadManager2 {

    private static DownloadManager2 instance;

    private final Context appContext;
    private final List<DownloadTask2> tasks = new CopyOnWriteArrayList<>();
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<>();
    private final List<DownloadTaskListener2> taskListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadManager2(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public DownloadTask2 getTask(DownloadTask2 task) {
        if (task == null) {
            return null;
        }
        for (DownloadTask2 known : tasks) {
            if (known.key().equals(task.key())) {
                return known;
            }
        }
        return null;
    }

    public DownloadTask2 queryTask(DownloadTask2 task) {
        return getTask(task);
    }

    public DownloadTask2 findTask(DownloadTask2 task) {
        return getTask(task);
    }

    public DownloadTask2 findTaskByLiveId(int liveId) {
        for (DownloadTask2 known : tasks) {
            if (known.getLiveId() == liveId) {
                return known;
            }
        }
        return null;
    }

    public void deleteTask(DownloadTask2 task) {
        deleteTasks(java.util.Collections.singletonList(task));
    }

    /** A record of every task, with the file it keeps. */
    public List<DownloadRecord> getDownloadRecordList() {
        List<DownloadRecord> records = new ArrayList<>();
        for (DownloadTask2 task : tasks) {
            DownloadRecord record = new DownloadRecord();
            record.id = task.getLiveId();
            record.groupId = task.getLiveGroupId();
            record.tag = task.getName();
            record.path = task.localPath;
            record.productId = task.getUserProductId();
            record.seasonId = task.getSeasonId();
            record.productLine = task.getProductLine();
            records.add(record);
        }
        return records;
    }

    /** Deletes the cached live with this id, or (id 0) the cached lives of the group. */
    public void deleteCache(long id, long groupId, long subGroupId, String tag) {
        List<DownloadTask2> wanted = new ArrayList<>();
        for (DownloadTask2 task : tasks) {
            if (id != 0 ? task.getLiveId() == id : task.getLiveGroupId() == groupId) {
                wanted.add(task);
            }
        }
        deleteTasks(wanted);
    }

    public List<DownloadTask2> getAllTasks() {
        return new ArrayList<>(tasks);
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

    /** Queues the task (or resumes a paused or failed one) and fetches it. */
    public void startTask(DownloadTask2 task) {
        DownloadTask2 known = getTask(task);
        if (known == null) {
            tasks.add(task);
            known = task;
            final DownloadTask2 added = task;
            post(task, new Call() { public void on(DownloadListener l) { l.onAdded(added); } });
        } else if (known.status == 1 || known.status == 3 || known.status == 5) {
            return;
        }
        final DownloadTask2 queued = known;
        queued.status = 3;
        post(queued, new Call() { public void on(DownloadListener l) { l.onWait(); } });
        worker.execute(new Runnable() {
            @Override
            public void run() {
                fetch(queued);
            }
        });
    }

    public void pauseTask(DownloadTask2 task) {
        DownloadTask2 known = getTask(task);
        if (known != null && known.status != 5) {
            known.status = 2;
            post(known, new Call() { public void on(DownloadListener l) { l.onPause(); } });
        }
    }

    /** Removes the tasks with the same keys, and their files. */
    public void deleteTasks(List<DownloadTask2> wanted) {
        for (DownloadTask2 w : wanted) {
            for (DownloadTask2 task : tasks) {
                boolean same = w.getLiveId() == 0 ? task.getUserProductId() == w.getUserProductId()
                        && task.getLearningSubjectId() == w.getLearningSubjectId() : task.key().equals(w.key());
                if (same) {
                    task.status = 2;
                    tasks.remove(task);
                    if (task.localPath != null) {
                        delete(new File(task.localPath));
                    }
                    post(task, new Call() { public void on(DownloadListener l) { l.onIdle(); } });
                }
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public void addListener(DownloadTaskListener2 listener) {
        taskListeners.add(listener);
    }

    public void removeListener(DownloadTaskListener2 listener) {
        taskListeners.remove(listener);
    }

    private void tell(final DownloadTask2 task, final Exception error) {
        final boolean done = task.status == 5;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadTaskListener2 l : taskListeners) {
                    if (error != null) l.onDownloadError(task, error);
                    else if (done) l.onDownloadCompleted(task);
                    else l.onStarted(task);
                }
            }
        });
    }

    public void registerListener(DownloadTask2 task, DownloadListener listener) {
        listeners.put(task.key(), listener);
    }

    private void fetch(final DownloadTask2 task) {
        if (task.status != 3) {
            return;
        }
        task.status = 1;
        post(task, new Call() { public void on(DownloadListener l) { l.onDownloading(); } });
        tell(task, null);
        HttpURLConnection connection = null;
        try {
            String url = task.getUrl() != null ? task.getUrl()
                    : System.getProperty("ixleria.api", "http://127.0.0.1:8765/") + "ixleria/live/record/file/" + task.getLiveId();
            // the recording is a zip of the class folder, unpacked where the local player reads it:
            // {localPath}{classId}/record.json and the media beside it
            File root = new File(appContext.getFilesDir(), "lives/" + task.key());
            File dir = new File(root, task.getClassId());
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            String type = connection.getContentType();
            if (connection.getResponseCode() != 200 || (type != null && type.startsWith("application/json"))) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            ZipInputStream in = new ZipInputStream(connection.getInputStream());
            try {
                byte[] buffer = new byte[8192];
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    OutputStream out = new FileOutputStream(new File(dir, entry.getName()));
                    try {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            if (task.status != 1) {
                                return;
                            }
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
            task.localPath = root.getAbsolutePath() + "/";
            task.status = 5;
            post(task, new Call() { public void on(DownloadListener l) { l.onComplete(task); } });
            tell(task, null);
        } catch (Exception e) {
            task.status = 4;
            post(task, new Call() { public void on(DownloadListener l) { l.onError(4); } });
            tell(task, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(DownloadTask2 task, final Call call) {
        final DownloadListener listener = listeners.get(task.key());
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    call.on(listener);
                }
            });
        }
    }
}
