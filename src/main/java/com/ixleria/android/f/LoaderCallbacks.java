package com.ixleria.android.f;

import net.ixleria.lib.net.IxleriaException;

/**
 * Callbacks of a {@link ViewEngine}'s page loads.
 */
public interface LoaderCallbacks {

    /** One page's load: first its render type, then the start and the outcome of its data load. */
    interface LoadCallback {

        void onRenderTypeLoaded(Object renderType);

        void onLoadStart();

        void onLoadSuccess(Object data);

        void onLoadError(IxleriaException e);
    }
}
