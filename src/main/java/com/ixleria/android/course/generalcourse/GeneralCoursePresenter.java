/*
 * Declares the course and elective-course loads for a general product; GeneralCourseRequester
 * implements them and hands the results to the view as events.
 */
package com.ixleria.android.course.generalcourse;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Loads a general product's courses, or the elective courses of one course.
 */
public abstract class GeneralCoursePresenter extends BasePresenter<BaseView> {

    public abstract void getCourses(int productType, String userId, long userProductId, long productId, String orderNo, boolean refresh);

    public abstract void getElectiveCourses(String userId, long userProductId, long productId, long courseId, boolean refresh);

    public abstract void refreshElectiveCourses(String userId, long userProductId, long productId, long courseId, boolean refresh);
}
