package com.ixleria.android.ucenter.register;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

/**
 * Requests behind the register screen: a code for the number, then the registration itself.
 */
public abstract class RegisterBasePresenter extends BasePresenter<RegisterView> {

    public abstract void register(String mobile, String verifyCode, Country country, String fParam);

    public abstract void sendCode(String mobile, Country country);
}
