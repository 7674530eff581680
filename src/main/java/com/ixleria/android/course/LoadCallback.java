package com.ixleria.android.course;

import net.ixleria.lib.net.IxleriaException;

/**
 * The outcome of a cached or remote load.
 */
public interface LoadCallback<T> {
    void onLoadSuccess(T data);

    void onLoadFail(IxleriaException e);
}
