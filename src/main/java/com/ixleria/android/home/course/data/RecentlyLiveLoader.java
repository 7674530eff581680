/*
 * Loads the recent live data from the local cache, the server or both, and passes the response
 * object on as it is, with no merging. The local path forwards whatever RecentlyLiveLocalSource
 * parses. The remote path first writes the result to that same local source and then delivers it,
 * both on a background executor.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.utils.RxUtils;

import net.ixleria.lib.net.IxleriaException;

public class RecentlyLiveLoader {
    /**
     * Gates only the local read; the remote fetch depends on fromRemote alone.
     */
    public boolean enabled = true;

    private RecentlyLiveRemoteSource remoteSource;
    private RecentlyLiveLocalSource localSource;

    public RecentlyLiveLoader() {
        remoteSource = new RecentlyLiveRemoteSource();
        localSource = new RecentlyLiveLocalSource();
    }

    public void load(final LoadCallback<RecentlyLiveResponse> callback, boolean fromRemote, boolean fromLocal) {
        // The shown local source answers synchronously, so a cached result reaches the callback
        // before the remote request starts. With no cached row, nothing is delivered from this
        // path.
        if (enabled && fromLocal) {
            // 查询本地数据源
            localSource.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object data) {
                    handleResponse((RecentlyLiveResponse) data);
                }

                public void handleResponse(RecentlyLiveResponse data) {
                    if (callback != null) {
                        callback.onLoadSuccess(data);
                    }
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if (callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }

        if (fromRemote) {
            // 获取远程数据源
            remoteSource.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object data) {
                    handleResponse((RecentlyLiveResponse) data);
                }

                public void handleResponse(final RecentlyLiveResponse data) {
                    // The result is cached only when a callback exists. It is saved first and then
                    // delivered on the executor thread, so the callback runs after the row is
                    // written and not on the network callback's thread.
                    if (callback != null) {
                        RxUtils.AsyncExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                localSource.saveCached(data);
                                callback.onLoadSuccess(data);
                            }
                        });
                    }

                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if (callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }
    }
}
