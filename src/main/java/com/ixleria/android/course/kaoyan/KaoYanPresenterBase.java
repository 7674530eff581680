package com.ixleria.android.course.kaoyan;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Loads a KaoYan season's courses.
 */
public abstract class KaoYanPresenterBase extends BasePresenter<BaseView> {
    public abstract void loadCourses(int what, String userId, int seasonId, int productLine, boolean fromRemote);
}
