/*
 * Deletes downloads by passing the list straight to CacheCleaner.deleteDownloadInfos and ignoring
 * the boolean it returns.
 */
package com.ixleria.android.download.downloadmanager;

import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public class DownloadPresenterImpl extends DownloadPresenter {

    @Override
    public void deleteDownloads(List<IxleriaDownLoadInfo> infos) {
        CacheCleaner.deleteDownloadInfos(infos);
    }
}
