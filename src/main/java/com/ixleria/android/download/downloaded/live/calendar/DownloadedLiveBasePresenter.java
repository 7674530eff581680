/*
 * Abstract presenter over a BaseView whose subclasses supply loadData to fetch the downloaded live
 * entries.
 */
package com.ixleria.android.download.downloaded.live.calendar;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

public abstract class DownloadedLiveBasePresenter extends BasePresenter<BaseView> {

    public abstract void loadData();
}
