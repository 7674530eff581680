/*
 * Abstract presenter bound to a BaseView that declares a payment request and a tagged file upload.
 */
package com.ixleria.android.webview;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

public abstract class WebPresenter extends BasePresenter<BaseView> {

    public abstract void requestWxPay(String verifyStr);
    public abstract void uploadFile(String path,String tag);
}
