package com.ixleria.android.course;

import net.ixleria.lib.net.IxleriaException;

/**
 * The result of a load from a local or remote data source.
 */
public interface LoadCallback<T> {
    void onLoadSuccess(T data);

    void onLoadFail(IxleriaException e);
}
