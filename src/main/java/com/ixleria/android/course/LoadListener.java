package com.ixleria.android.course;

import net.ixleria.lib.net.IxleriaException;

/**
 * The outcome of a load whose result type the listener casts itself.
 */
public interface LoadListener {
    void onLoadSuccess(Object obj);

    void onLoadFail(IxleriaException e);
}
