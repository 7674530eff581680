/*
 * Declares the one call that resumes a suspended course, given its order number and product id.
 */
package com.ixleria.android.home.course.unavailable.recovery;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Resumes a suspended course.
 */
public abstract class RecoveryBasePresenter extends BasePresenter<BaseView> {
    public abstract void recoverCourse(String orderNo, long productId);
}
