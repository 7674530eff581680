package com.ixleria.android.home.course.presenter;

import com.ixleria.android.mvp.BasePresenter;

/**
 * Contract for the course-list screens. HideCourseActivity uses only restoreCourse and
 * restoreCourseByOrder and picks between them by course type.
 */
public abstract class CourseListPresenter extends BasePresenter<CourseListView> {
    public abstract void loadCourses();

    public abstract void removeCourse(int position);

    public abstract void hideCourse(long seasonId, int productLine, int position);

    public abstract void hideCourseByOrder(long productId, String orderId, int position);

    public abstract void loadCoursesFiltered(boolean hideCourse, boolean refresh);

    public abstract void checkEvaluationPop();

    /**
     * HideCourseActivity always passes 0 as position to both restore variants.
     */
    public abstract void restoreCourse(long seasonId, int productLine, int position);

    public abstract void restoreCourseByOrder(long productId, String orderId, int position);

    public abstract void sortCourses(boolean refresh,boolean hideCourse);

    public abstract void release();
}
