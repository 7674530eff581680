package com.ixleria.android.dayi;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

import java.util.ArrayList;

/**
 * Contract for the Q&A screens. Results reach the view as MessageEvent2 messages, and the view
 * tells them apart by their what code.
 */
public abstract class DayiPresenter extends BasePresenter<BaseView> {

    public abstract void loadCourses(int seasonId, int productLine);

    public abstract void loadProblemList(String orderNo, long productId, int page);

    public abstract void markQuestionRead(long questionId);

    public abstract void loadMessageState(String productId);

    public abstract void submitProblem(final String beginTime, final String content, final long courseId,
                                       final int courseType, final ArrayList<String> imgList, final Long nodeId,
                                       final String orderNo, final Long productId, final String videoLength,
                                       final String videoName);

    public abstract void submitReply(final String content, final ArrayList<String> imgList, final String questionId);
}
