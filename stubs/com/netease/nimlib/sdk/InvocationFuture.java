package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK: the answer of an asynchronous call, given to the callback set
 * on it (on the main thread).
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
