package com.download;

/**
 * Stand-in for the live-class download SDK's manager-wide listener: told of every task's start,
 * progress, completion and failure, on the main thread.
 */
public interface DownloadTaskListener2 {
    void onStarted(DownloadTask2 task);

    void onDownloadProgress(DownloadTask2 task);

    void onDownloadCompleted(DownloadTask2 task);

    void onDownloadError(DownloadTask2 task, Exception e);
}
