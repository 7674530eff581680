package com.ixleria.android.course;

import com.ixleria.android.course.generalcourse.GeneralNodeDownloadPresenter;

/**
 * The node tree of a general product's course (the product type is the product's course type).
 */
public class GeneralCourseNodeFragment extends GeneralBaseCourseNodeFragment {

    @Override
    protected void initNodePresenter() {
        if (downLoadPresenter == null) {
            downLoadPresenter = new GeneralNodeDownloadPresenter();
            downLoadPresenter.attachView(this);
        }
    }

    @Override
    protected int getProductType() {
        return sharkModel != null ? sharkModel.getCourseType() : 0;
    }
}
