package com.ixleria.android.course;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Downloads, pauses and removes one course node's file.
 */
public abstract class NodeDownloadPresenter<T> extends BasePresenter<BaseView> {

    public abstract void startDownLoad(T node, boolean forPlay);

    public abstract void pauseDownLoad(T node);

    public abstract void removeDownLoad(T node);
}
