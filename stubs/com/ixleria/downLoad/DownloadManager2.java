package com.ixleria.downLoad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's download library (not served): fetches each queued file over HTTP into
 * its root dir, one at a time, keeps the records (saved as JSON in preferences), and reports
 * waiting, start, progress, pause, completion and errors to the registered listeners on the main
 * thread.
 */
public class DownloadManager2 {

    private static DownloadManager2 instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final List<IxleriaDownLoadInfo> infos;

    private DownloadManager2(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("ixleria_downloads", Context.MODE_PRIVATE);
        List<IxleriaDownLoadInfo> saved = gson.fromJson(prefs.getString("infos", "[]"),
                new TypeToken<List<IxleriaDownLoadInfo>>() { }.getType());
        infos = new CopyOnWriteArrayList<>(saved);
        for (IxleriaDownLoadInfo info : infos) {
            if (info.getState() == DownLoadTaskState.STARTED.value || info.getState() == DownLoadTaskState.WAIT.value) {
                info.setState(DownLoadTaskState.PAUSED.value);
            }
        }
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** The record of the same download, or null. */
    public IxleriaDownLoadInfo find(IxleriaDownLoadInfo info) {
        for (IxleriaDownLoadInfo known : infos) {
            if (known.sameTask(info)) {
                return known;
            }
        }
        return null;
    }

    public List<IxleriaDownLoadInfo> getDownloadInfos() {
        return new ArrayList<>(infos);
    }

    /** The records of one user's product (all products when userProductId is 0). */
    public List<IxleriaDownLoadInfo> getDownloadInfos(String userId, long userProductId) {
        List<IxleriaDownLoadInfo> result = new ArrayList<>();
        for (IxleriaDownLoadInfo info : infos) {
            if ((userId == null || userId.equals(info.getUserId()))
                    && (userProductId == 0 || info.getUserProductId() == userProductId)) {
                result.add(info);
            }
        }
        return result;
    }

    /** Queues the download (or resumes a paused or failed one). */
    public void startDownload(IxleriaDownLoadInfo info) {
        IxleriaDownLoadInfo known = find(info);
        if (known == null) {
            known = info;
            infos.add(known);
        } else if (known.getState() == DownLoadTaskState.COMPLETE.value
                || known.getState() == DownLoadTaskState.WAIT.value
                || known.getState() == DownLoadTaskState.STARTED.value) {
            return;
        }
        final IxleriaDownLoadInfo task = known;
        task.setState(DownLoadTaskState.WAIT.value);
        save();
        report(task, 0, null, null);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                fetch(task);
            }
        });
    }

    /** Pauses a waiting or running download; the fetched part is kept and resumed. */
    public void pauseDownload(IxleriaDownLoadInfo info) {
        IxleriaDownLoadInfo known = find(info);
        if (known != null && known.getState() != DownLoadTaskState.COMPLETE.value) {
            known.setState(DownLoadTaskState.PAUSED.value);
            save();
            report(known, 4, null, null);
        }
    }

    /** Removes the download and its file. */
    public boolean deleteDownload(IxleriaDownLoadInfo info) {
        IxleriaDownLoadInfo known = find(info);
        if (known == null) {
            return false;
        }
        known.setState(DownLoadTaskState.PAUSED.value);
        infos.remove(known);
        save();
        if (known.getFilePath() != null) {
            new File(known.getFilePath()).delete();
        }
        return true;
    }

    private void fetch(IxleriaDownLoadInfo task) {
        if (task.getState() != DownLoadTaskState.WAIT.value) {
            return;
        }
        task.setState(DownLoadTaskState.STARTED.value);
        report(task, 1, null, null);
        HttpURLConnection connection = null;
        try {
            File dir = new File(task.getDownloadRootDir());
            dir.mkdirs();
            File file = new File(dir, task.getUserProductId() + "_" + task.getNodeId());
            task.setFilePath(file.getAbsolutePath());
            long have = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(task.getDownloadUrl()).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int status = connection.getResponseCode();
            if (status != 200 && status != 206) {
                throw new IxleriaDownloadException(status, "HTTP " + status);
            }
            String type = connection.getContentType();
            if (type != null && type.startsWith("application/json")) {
                // The server answers a refused download with its JSON envelope instead of a file.
                java.util.Map<?, ?> answer = gson.fromJson(new java.io.InputStreamReader(connection.getInputStream(), "UTF-8"), java.util.Map.class);
                throw new IxleriaDownloadException(((Number) answer.get("code")).intValue(), String.valueOf(answer.get("message")));
            }
            boolean append = status == 206;
            long length = connection.getContentLengthLong();
            task.setTotalSize(length < 0 ? -1 : (append ? have : 0) + length);
            task.setDownloadedSize(append ? have : 0);
            long startTime = System.currentTimeMillis();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (task.getState() != DownLoadTaskState.STARTED.value) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    task.setDownloadedSize(task.getDownloadedSize() + n);
                    long ms = Math.max(1, System.currentTimeMillis() - startTime);
                    report(task, 2, (task.getDownloadedSize() * 1000 / ms / 1024) + "KB/s", null);
                }
            } finally {
                out.close();
                in.close();
            }
            if (task.getTotalSize() < 0) {
                task.setTotalSize(task.getDownloadedSize());
            }
            task.setState(DownLoadTaskState.COMPLETE.value);
            save();
            report(task, 5, null, null);
        } catch (Exception e) {
            task.setState(DownLoadTaskState.ERROR.value);
            save();
            report(task, 3, null, e instanceof IxleriaDownloadException ? (IxleriaDownloadException) e
                    : new IxleriaDownloadException(0, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized void save() {
        prefs.edit().putString("infos", gson.toJson(new ArrayList<>(infos))).apply();
    }

    private void report(final IxleriaDownLoadInfo info, final int what, final String speed,
                        final IxleriaDownloadException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    switch (what) {
                        case 0: listener.onWaiting(info); break;
                        case 1: listener.onStarted(info); break;
                        case 2:
                            listener.onDownloadProgress(info);
                            listener.onDownloadSpeed(info, speed);
                            break;
                        case 3: listener.onDownloadError(info, error); break;
                        case 4: listener.onDownloadPaused(info); break;
                        default: listener.onDownloadCompleted(info); break;
                    }
                }
            }
        });
    }
}
