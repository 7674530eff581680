/*
 * Application entry that publishes itself as a static singleton, opens the database session and
 * starts the IM layer when created, and on request feeds the download manager's events into
 * DownLoadQueue. The static instance stays null until onCreate runs, so any getInstance or
 * getIxleriaApp call made before then returns null.
 */
package com.ixleria.android;

import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

/**
 * The manifest's Application.
 */
public class IxleriaApp extends BaseApplication {

    private static IxleriaApp instance;
    private DownloadListener downloadCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the DAO and IM setup, so anything those calls do that reaches getInstance
        // already sees this app.
        instance = this;
        getDaoSession();
        com.ixleria.android.im.manager.InitIManager.ImInit(this);
    }

    public static IxleriaApp getInstance() {
        return instance;
    }

    public static IxleriaApp getIxleriaApp() {
        return instance;
    }

    /**
     * Joins the app to the download manager once: a download that runs is in DownLoadQueue until
     * it pauses, fails or completes.
     */
    public void registerDownLoadCallBack() {
        // Makes registration idempotent; without it each call would add one more listener to the
        // manager.
        if (downloadCallBack != null) {
            return;
        }
        downloadCallBack = new DownloadListener() {
            public void onWaiting(IxleriaDownLoadInfo info) {
            }

            // Only start, pause, completion and error change the queue; waiting, progress and
            // speed events are ignored, so a download that is only waiting is not listed here.
            public void onStarted(IxleriaDownLoadInfo info) {
                DownLoadQueue.getInstance().add(info);
            }

            public void onDownloadProgress(IxleriaDownLoadInfo info) {
            }

            public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
            }

            public void onDownloadPaused(IxleriaDownLoadInfo info) {
                DownLoadQueue.getInstance().remove(info);
            }

            public void onDownloadCompleted(IxleriaDownLoadInfo info) {
                DownLoadQueue.getInstance().remove(info);
            }

            public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException exception) {
                DownLoadQueue.getInstance().remove(info);
            }
        };
        DownloadManager2.getInstance(this).addListener(downloadCallBack);
    }
}
