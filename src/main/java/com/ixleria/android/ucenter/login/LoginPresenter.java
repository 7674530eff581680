/*
 * Abstract presenter bound to LoginView that fixes the login, verification-code and IM-account
 * requests a login screen may issue; DefaultLoginPresenter implements them.
 */
package com.ixleria.android.ucenter.login;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

public abstract class LoginPresenter extends BasePresenter<LoginView> {

    public abstract void loginByAccount(String account, String password);

    public abstract void loginByMobile(String account, String password, Country country);

    public abstract void loginBySns(String domain, String domainUid, String domainUname, String accessToken);

    public abstract void sendVerifyCode(String phone, Country mChooseCountry, int vcodeType);

    public abstract void loadImAccount(int messageType);

}
