/*
 * A source hands one result of type T to a LoadCallback, or reports a failure.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.course.LoadCallback;

public interface CourseListSource<T> {

    void load(LoadCallback<T> callback);

}
