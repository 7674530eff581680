package com.ixleria.android.chuguobj.weektask.download;

import com.ixleria.android.chuguobj.weektask.ICGBJWeekView;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.mvp.BasePresenter;

import java.util.List;

/**
 * Downloads of a week's task nodes: one node, or all videos and lives of the week.
 */
public abstract class AbsCGBJDownloadPresenter extends BasePresenter<ICGBJWeekView> {

    public abstract void startDownload(CGBJNode node);

    public abstract void pauseDownLoad(CGBJNode node);

    public abstract void removeDownLoad(CGBJNode node);

    public abstract void startDownloadCourseAll(List<CGBJNode> nodes);

    public abstract void startDownloadSubjectAll(List<CGBJModule> modules);
}
