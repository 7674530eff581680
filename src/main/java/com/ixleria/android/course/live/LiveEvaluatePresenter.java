package com.ixleria.android.course.live;

import com.ixleria.android.mvp.BasePresenter;

/**
 * Fetches and submits the user's evaluation of one live.
 */
public abstract class LiveEvaluatePresenter extends BasePresenter<LiveEvaluateView> {

    public abstract void fetchEvaluate(int liveId, int liveGroupId, long productId);

    public abstract void submitEvaluate(int liveId, int liveGroupId, long productId, String content, int score);
}
