package com.ixleria.android.download.downloadmanager;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * Acts on the downloads kept on the device.
 */
public abstract class DownloadPresenter extends BasePresenter<BaseView> {

    /** Deletes the downloads of each given user product (and course, subject or node when set). */
    public abstract void deleteDownloads(List<IxleriaDownLoadInfo> infos);
}
