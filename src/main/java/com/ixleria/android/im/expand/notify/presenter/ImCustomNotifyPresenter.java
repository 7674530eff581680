/*
 * Abstract presenter tied to a BaseView that declares a paged request for notifications of one
 * type.
 */
package com.ixleria.android.im.expand.notify.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

public abstract class ImCustomNotifyPresenter extends BasePresenter<BaseView> {
    public abstract void getNotifys(int type, int currentPage);
}
