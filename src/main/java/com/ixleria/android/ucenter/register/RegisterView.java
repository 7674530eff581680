package com.ixleria.android.ucenter.register;

import com.ixleria.android.mvp.BaseView;

/**
 * The register screen as its presenter sees it.
 */
public interface RegisterView extends BaseView {

    void startCountDown();

    void onRegisterSuccess();
}
