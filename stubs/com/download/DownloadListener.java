package com.download;

/**
 * Stand-in for the live-class download SDK's task listener.
 */
public interface DownloadListener {
    void onPrepare();

    void onDownloading();

    void onAdded(DownloadTask2 task);

    void onPause();

    void onWait();

    void onError(int errorCode);

    void onComplete(DownloadTask2 task);

    void onMessage(String message);

    void onIdle();
}
