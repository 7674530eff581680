package com.ixleria.android;

import net.ixleria.lib.net.RequestCallback;

/**
 * The app's request callback: the network library's four steps.
 */
public interface RequestCallback2<T> extends RequestCallback<T> {
}
