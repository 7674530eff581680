/*
 * View callbacks a login presenter reports to, beyond BaseView.
 */
package com.ixleria.android.ucenter.login;

import com.ixleria.android.mvp.BaseView;

import net.ixleria.lib.net.IxleriaException;

public interface LoginView extends BaseView {
    void loginSuccess();

    void sendCodeFailure(IxleriaException exception);

    void sendCodeSuccess();

}
