package com.ixleria.android.home.course.presenter;

import com.ixleria.android.mvp.BaseView;

/**
 * A screen that shows course lists. The course tab shows a load error in its own way
 * ({@link #showLoadError}); the presenter reports it through {@link #showError}.
 */
public interface CourseListView extends BaseView {
    default void showError(String message) {
        showLoadError(message);
    }

    default void showLoadError(String message) {
        showMessage(message);
    }

    default void showMessage(String message) {
        toast(message);
    }
}
