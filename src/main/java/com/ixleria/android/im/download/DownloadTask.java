/*
 * Downloads one file described by a TaskEntity over OkHttp into a local file, resuming from the
 * entity's completed size with an HTTP Range header, and records progress and status in the entity
 * and through DaoManager. run() does the whole download on whichever thread executes it. pause(),
 * queue() and cancel() only change the entity's status, which the read loop checks after each
 * read. Each status change is posted as an empty message to a main-looper Handler, which turns it
 * into a DownloadTaskListener callback. setClient must be called before run, because the request
 * is sent through mClient.
 */
package com.ixleria.android.im.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixleria.android.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 核心下载类，负责具体实现下载逻辑，接收DownloadTaskListener回调，处理对应操作
 */

public class DownloadTask implements Runnable {
    private TaskEntity        mTaskEntity;

    private OkHttpClient      mClient;

    private DownloadTaskListener mListener;

    /**
     * Runs on the main thread, where msg.what is a TaskStatus code; codes without a case, such as
     * TASK_STATUS_INIT, are dropped, and so is every message while no listener is set.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            if (mListener == null) {
                return;
            }
            switch (status) {
                case TaskStatus.TASK_STATUS_QUEUE:
                    mListener.onQueue(DownloadTask.this);
                    break;
                case TaskStatus.TASK_STATUS_CONNECTING:
                    mListener.onConnecting(DownloadTask.this);
                    break;
                // onStart fires on every progress report, not only once, because the read loop
                // posts DOWNLOADING each time a progress step is reached.
                case TaskStatus.TASK_STATUS_DOWNLOADING:
                    mListener.onStart(DownloadTask.this);
                    break;
                case TaskStatus.TASK_STATUS_PAUSE:
                    mListener.onPause(DownloadTask.this);
                    break;
                case TaskStatus.TASK_STATUS_CANCEL:
                    mListener.onCancel(DownloadTask.this);
                    break;
                case TaskStatus.TASK_STATUS_FINISH:
                    mListener.onFinish(DownloadTask.this);
                    break;
                case TaskStatus.TASK_STATUS_REQUEST_ERROR:
                    mListener.onError(DownloadTask.this, TaskStatus.TASK_STATUS_REQUEST_ERROR);
                    break;
                case TaskStatus.TASK_STATUS_STORAGE_ERROR:
                    mListener.onError(DownloadTask.this, TaskStatus.TASK_STATUS_STORAGE_ERROR);
                    break;
            }
        }
    };

    public DownloadTask(TaskEntity entity) {
        mTaskEntity = entity;
    }

    @Override
    public void run() {
        InputStream is = null;
        RandomAccessFile savedFile = null;
        BufferedInputStream bis = null;
        try {
            String fileName;
            // A missing name falls back to one taken from the URL and a missing path to the app
            // directory; both are written back into the entity below so the database keeps them.
            if (TextUtils.isEmpty(mTaskEntity.getFileName())){
                fileName = FileUtils.getFileName(mTaskEntity.getUrl());
            }else{
                fileName = mTaskEntity.getFileName();
            }

            //判断文件路径，以及创建文件
            String path;
            if (TextUtils.isEmpty(mTaskEntity.getFilePath())) {
                path = FileUtils.getAppDirectory("STUDYFILE");
            }else {
                path = mTaskEntity.getFilePath();
            }
            mTaskEntity.setFileName(fileName);
            mTaskEntity.setFilePath(path);
            File targetFile = new File(path, fileName);
            // Rejects names that resolve outside path, such as one with parent-directory steps;
            // the FileNotFoundException handler reports it as a storage error.
            if (!isInsideDirectory(new File(path), targetFile)) {
                throw new FileNotFoundException(fileName);
            }
            // Mode rwd creates the file if absent and writes content to storage synchronously,
            // before completedSize is raised.
            savedFile = new RandomAccessFile(targetFile, "rwd");

            //请求连接
            mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_CONNECTING);
            handler.sendEmptyMessage(TaskStatus.TASK_STATUS_CONNECTING);
            // Only an entity already in the database is updated here; a new one is inserted after
            // a successful response.
            if (DaoManager.instance().queryWidthId(mTaskEntity.getTaskId()) != null) {
                DaoManager.instance().update(mTaskEntity);
            }
            long downloadedLength = mTaskEntity.getCompletedSize();
            Request request;
            // Resumes at the stored size, so 40960 gives bytes=40960-; a malformed URL makes the
            // builder throw, which ends the task as a request error, and the finally block still
            // closes the file.
            try {
                request = new Request.Builder()
                        .url(mTaskEntity.getUrl())
                        .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                        .build();
            } catch (IllegalArgumentException argException) {
                mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_REQUEST_ERROR);
                handler.sendEmptyMessage(TaskStatus.TASK_STATUS_REQUEST_ERROR);
                Log.d("DownloadTask", argException.getMessage());
                return;
            }

            //进入下载状态&新加入的任务才处理下载数据
            if (savedFile.length() == 0) {
                // An empty file means nothing is on disk, so any stored size is discarded and the
                // whole file is requested; header replaces the earlier Range value rather than
                // adding a second one.
                downloadedLength = 0;
                request = request.newBuilder().header("RANGE", "bytes=0-").build();
            }
            savedFile.seek(downloadedLength);
            Response response = mClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    // The total is stored only on first insert, because a resumed range response
                    // reports only the remaining length.
                    if (DaoManager.instance().queryWidthId(mTaskEntity.getTaskId()) == null) {
                        DaoManager.instance().insertOrReplace(mTaskEntity);
                        mTaskEntity.setTotalSize(body.contentLength());
                    }
                    mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_DOWNLOADING);
                    is = body.byteStream();
                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int readLength = 0;
                    int unreportedLength = 0;
                    // The division is on longs before widening, so 250000 bytes gives 2500.0,
                    // while a total under 100 or unknown (-1) gives 0 and reports after every
                    // read.
                    final double progressSplit = mTaskEntity.getTotalSize()/100;
                    // The status is tested after each read but before its write, so after pause or
                    // cancel the chunk just read is dropped and completedSize still equals the
                    // bytes written.
                    while((readLength = bis.read(buffer))>0&&(mTaskEntity.getTaskStatus() != TaskStatus.TASK_STATUS_CANCEL && mTaskEntity.getTaskStatus() != TaskStatus.TASK_STATUS_PAUSE)) {
                        savedFile.write(buffer, 0, readLength);
                        downloadedLength += readLength;
                        unreportedLength += readLength;
                        mTaskEntity.setCompletedSize(downloadedLength);
                        if (unreportedLength >=progressSplit){
                            unreportedLength=0;
                            DaoManager.instance().update(mTaskEntity);
                            handler.sendEmptyMessage(TaskStatus.TASK_STATUS_DOWNLOADING);
                        }
                        // Finishing is decided by byte count, and FINISH does not stop the loop,
                        // so reading continues until the stream ends.
                        if (downloadedLength == mTaskEntity.getTotalSize()) {
                            mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_FINISH);
                            handler.sendEmptyMessage(TaskStatus.TASK_STATUS_FINISH);
                            DaoManager.instance().update(mTaskEntity);
                        }
                    }
                    // With no known total, the end of the stream marks the finish.
                    if (mTaskEntity.getTotalSize() < 0 && mTaskEntity.getTaskStatus() == TaskStatus.TASK_STATUS_DOWNLOADING) {
                        mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_FINISH);
                        handler.sendEmptyMessage(TaskStatus.TASK_STATUS_FINISH);
                        DaoManager.instance().update(mTaskEntity);
                    }
                }
            } else {
                // Closed here because this body is never read.
                response.close();
                mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_REQUEST_ERROR);
                handler.sendEmptyMessage(TaskStatus.TASK_STATUS_REQUEST_ERROR);
            }
        } catch (FileNotFoundException e) {
            mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_STORAGE_ERROR);
            handler.sendEmptyMessage(TaskStatus.TASK_STATUS_STORAGE_ERROR);
        } catch (SocketTimeoutException | ConnectException e) {
            mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_REQUEST_ERROR);
            handler.sendEmptyMessage(TaskStatus.TASK_STATUS_REQUEST_ERROR);
        } catch (IOException e) {
            e.printStackTrace();
            mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_REQUEST_ERROR);
            handler.sendEmptyMessage(TaskStatus.TASK_STATUS_REQUEST_ERROR);
        } finally {
            // Runs on every exit, including the early return for a bad URL.
            IOUtils.close(bis, is, savedFile);
        }
    }

    /**
     * Compares canonical paths so parent steps and links are resolved; the appended separator
     * stops /data/files2/x from counting as inside /data/files.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public TaskEntity getTaskEntity() {
        return mTaskEntity;
    }

    /**
     * Saves the entity so the completed size survives for a later run.
     */
    void pause(){
        mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_PAUSE);
        DaoManager.instance().update(mTaskEntity);
        handler.sendEmptyMessage(TaskStatus.TASK_STATUS_PAUSE);
    }

    /**
     * Only marks the task as waiting and notifies; the database is not touched.
     */
    void queue() {
        mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_QUEUE);
        handler.sendEmptyMessage(TaskStatus.TASK_STATUS_QUEUE);
    }

    /**
     * Resets progress so a later run starts from zero; the row is deleted and onCancel sent only
     * when the row exists, so a task never saved gets no cancel callback.
     */
    void cancel(){
        mTaskEntity.setTaskStatus(TaskStatus.TASK_STATUS_CANCEL);
        mTaskEntity.setCompletedSize(0);
        if (DownloadManager.getInstance().getDaoSession().getTaskEntityDao().hasKey(mTaskEntity)) {
            DaoManager.instance().delete(mTaskEntity);
            handler.sendEmptyMessage(TaskStatus.TASK_STATUS_CANCEL);
        }
    }

    void setClient(OkHttpClient client) {
        mClient = client;
    }

    public void setListener(DownloadTaskListener listener) {
        mListener = listener;
    }
}
