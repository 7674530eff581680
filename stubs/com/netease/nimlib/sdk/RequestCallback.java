package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK: the outcome of a call; onFailed gets the error code.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
