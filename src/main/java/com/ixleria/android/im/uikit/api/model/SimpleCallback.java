package com.ixleria.android.im.uikit.api.model;

/** The result of a UI-kit call. */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
