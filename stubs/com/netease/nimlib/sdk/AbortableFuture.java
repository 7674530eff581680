package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK: an asynchronous call that can be abandoned.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
