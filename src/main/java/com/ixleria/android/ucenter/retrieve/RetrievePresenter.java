/*
 * Abstract presenter contract for recovery: sending a verification code and resetting the
 * password, both with an optional country.
 */
package com.ixleria.android.ucenter.retrieve;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

public abstract class RetrievePresenter extends BasePresenter<RetrieveView> {

    public abstract void sendVerifyCode(String phone, Country country, int vcodeType);

    public abstract void resetPassword(String mobile, String verifyCode, String passWord, Country country);
}
