/*
 * Presenter contract that binds the study material view to one operation: fetching a team's file
 * list by page.
 */
package com.ixleria.android.im.expand.studymaterial.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.im.expand.studymaterial.iview.ISutdyMaterialView;

public abstract class AbsStudyMaterialPresenter extends BasePresenter<ISutdyMaterialView> {

    public abstract void requestStudyMaterialList(String tid,int page);
}
