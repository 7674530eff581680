package com.ixleria.android.course;

import com.ixleria.android.mvp.BaseView;

/**
 * Reports that the user closed the course survey offer without filling it in.
 */
public interface CourseTrailerPresenter {
    void attachView(BaseView view);

    void closeQuestionnaire(long userProductId, String orderNo, int surveyId);
}
