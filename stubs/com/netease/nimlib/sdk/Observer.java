package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK: receives events it was registered for, on the main thread.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
