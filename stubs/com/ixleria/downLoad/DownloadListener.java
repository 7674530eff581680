package com.ixleria.downLoad;

/**
 * Stand-in for the maker's download library (not served): what a download reports, on the
 * main thread.
 */
public interface DownloadListener {
    void onWaiting(IxleriaDownLoadInfo info);

    void onStarted(IxleriaDownLoadInfo info);

    void onDownloadProgress(IxleriaDownLoadInfo info);

    void onDownloadSpeed(IxleriaDownLoadInfo info, String speed);

    void onDownloadPaused(IxleriaDownLoadInfo info);

    void onDownloadCompleted(IxleriaDownLoadInfo info);

    void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException exception);
}
