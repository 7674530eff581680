/*
 * An abstract presenter for a BaseView: concrete subclasses implement getDomains and report
 * through the inherited view.
 */
package com.ixleria.android.netease;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

/**
 * 获取待诊断的域名
 */
public abstract class GetNetWorkDomainPresenter extends BasePresenter<BaseView> {

    public abstract void getDomains();
}
