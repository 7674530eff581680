package com.ixleria.android.course;

import com.ixleria.android.mvp.BaseView;

/**
 * Loads a product's trailer video and reports that the user closed the course survey offer
 * without filling it in.
 */
public interface CourseTrailerPresenter {
    void attachView(BaseView view);

    void closeQuestionnaire(long userProductId, String orderNo, int surveyId);

    void loadTrailerVideo(boolean isLive, boolean isClass, long userProductId, long productId, String orderNo, int courseType);

    void loadTrailerByOrder(String orderNo, long productId);
}
