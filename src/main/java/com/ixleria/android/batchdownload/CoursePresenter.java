package com.ixleria.android.batchdownload;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

import java.util.List;

/**
 * The batch-download screen's presenter: queues the chosen nodes of its courses.
 */
public abstract class CoursePresenter<TCourse, TNode> extends BasePresenter<BaseView> {

    public abstract void addToDownloadQueue(List<TNode> nodes, boolean xuanXiuKe);
}
