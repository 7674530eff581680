package com.ixleria.android.home.course.presenter;

import com.ixleria.android.mvp.BasePresenter;

/**
 * Contract for the course-list screens. HideCourseActivity uses only hideCourse and
 * hideCourseByOrder and picks between them by course type.
 */
public abstract class CourseListPresenter extends BasePresenter<CourseListView> {
    public abstract void checkWatchShareCourse();

    public abstract void chooseEvaluation(int reviewType);

    public abstract void topCourse(long seasonId, int productLine, int status);

    public abstract void topCourseByOrder(long productId, String orderNo, int status);

    public abstract void loadCoursesFiltered(boolean isRefresh, boolean isManual);

    public abstract void checkEvaluationPop();

    /**
     * HideCourseActivity always passes 0 as status to both, which restores the course.
     */
    public abstract void hideCourse(long seasonId, int productLine, int status);

    public abstract void hideCourseByOrder(long productId, String orderNo, int status);

    public abstract void loadRecentlyLive(boolean isRefresh,boolean isManual);

    public abstract void loadLastLearning();
}
