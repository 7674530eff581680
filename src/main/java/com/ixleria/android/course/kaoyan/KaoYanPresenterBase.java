package com.ixleria.android.course.kaoyan;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * Loads a KaoYan season's courses, keeps their subjects on the device and changes a course's
 * subject.
 */
public abstract class KaoYanPresenterBase extends BasePresenter<BaseView> {
    public abstract void loadCourses(int what, String userId, int seasonId, int productLine, boolean fromRemote);

    /** Keeps the subject products of the season's courses of this user product (table SubjectProduct). */
    public abstract void loadSeasonData(long userProductId, int seasonId, int productLine);

    /** Chooses a course's subject on the server; success posts bus message 1020 with isExpress as obj. */
    public abstract void changeSubject(String orderNo, long productId, long subjectId, boolean isExpress);
}
