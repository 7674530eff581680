package com.ixleria.android.course;

import net.ixleria.lib.net.IxleriaException;

/**
 * The result of a loader: the loaded data, or why it could not be had.
 */
public interface LoadCallback<T> {

    void onLoadSuccess(T data);

    void onLoadFail(IxleriaException exception);
}
