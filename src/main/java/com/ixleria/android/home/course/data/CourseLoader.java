/*
 * A loader reads from the local cache, the remote server or both, chosen by the two flags.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.course.LoadCallback;

public interface CourseLoader<T> {

    void load(LoadCallback<T> callback, boolean fromRemote, boolean fromLocal);
}
