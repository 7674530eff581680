/*
 * The contract the week-task screen uses to load and refresh its tasks and to open a live.
 */
package com.ixleria.android.chuguobj.weektask.presenter;

import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.weektask.ICGBJWeekView;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.mvp.BasePresenter;

/**
 * Loads a week's tasks, refreshes their download states and fetches a live's play parameters.
 */
public abstract class AbsCGBJWeekPresenter extends BasePresenter<ICGBJWeekView> {

    public abstract void requestWeekTaskData(long productId, String orderNo, int week, long userProductId, long courseId);

    /**
     * The implementation recomputes download states on data and hands it back to the view without
     * a request.
     */
    public abstract void refushCourseState(long productId, String orderNo, int week, long userProductId, long courseId, CGBJWeekTaskResponse data);

    /**
     * The result comes back to the view as event 10041.
     */
    public abstract void getLivePlayParam(int consumerType, long liveId, int playId, int lType, CGBJNode node, long learningSubjectId,
                                          long productId, long productLine, long courseId, long seasonId, String orderNo);
}
