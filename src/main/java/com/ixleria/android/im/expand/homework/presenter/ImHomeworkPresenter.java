/*
 * Declares the presenter contract for fetching one page of a team's homework list.
 */
package com.ixleria.android.im.expand.homework.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;

public abstract class ImHomeworkPresenter extends BasePresenter<BaseView> {

    public abstract void getHomeworkList(int currentPage, String tid);
}
