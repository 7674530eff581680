package com.ixleria.android.mvp;

import android.content.Context;

/**
 * A screen that a presenter drives: results come back through {@link #handleMessage}.
 */
public interface BaseView {

    Context getContext();

    void toast(String msg);

    void showLoading();

    void hideLoading();

    void handleMessage(MessageEvent2 event);
}
