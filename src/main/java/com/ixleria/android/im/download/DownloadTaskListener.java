/*
 * Receives a DownloadTask's status changes on the main thread, one method per status, with onError
 * given which error code occurred.
 */
package com.ixleria.android.im.download;

/**
 * 下载事件回调
 */

public interface DownloadTaskListener {
    void onQueue(DownloadTask task);
    void onStart(DownloadTask task);
    void onFinish(DownloadTask task);
    void onConnecting(DownloadTask task);
    void onError(DownloadTask task, int taskStatus);
    void onPause(DownloadTask task);
    void onCancel(DownloadTask task);
}
