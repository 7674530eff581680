package com.ixleria.android.home.my.changephone;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

/**
 * Requests behind the change-phone screen: a code for the new number, then the change.
 */
public abstract class ChangePhonePresenter extends BasePresenter<ChangePhoneView> {

    public abstract void changePhone(String mobile, String oldMobile, String verifyCode, Country country);

    public abstract void sendCode(String mobile, Country country);
}
