/*
 * View contract for the study material list, adding a network-failure callback.
 */
package com.ixleria.android.im.expand.studymaterial.iview;

import com.ixleria.android.mvp.BaseView;

public interface ISutdyMaterialView extends BaseView {
    void loadNetFail(String errInfo);
}
