/*
 * Sends the registration and verification-code requests for RegisterActivity through
 * UserApiProvider's API and NetworkManager.requestByRxJava, and reports back to the attached view.
 * Both requests build a parameter map with use set to "4" and the mobile number. They add
 * countryCode and countryKey only when a country is given, and wrap the map with getRequestMap.
 * Each request first returns if no view is attached. Loading is shown before the call and hidden
 * in the success and error callbacks, and these act only when getView() is still non-null.
 */
package com.ixleria.android.ucenter.register;

import com.ixleria.android.BaseApplication;
import net.ixleria.lib.net.RequestCallback;
import com.ixleria.android.api.UserApiProvider;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.MsgModelResponse;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * 注册Presenter，处理注册相关业务逻辑
 */

public class RegisterPresenter extends RegisterBasePresenter {
    /**
     * Fetched once in the constructor and reused by both requests.
     */
    private UserApiProvider.UserApi api;

    public RegisterPresenter() {
        api = UserApiProvider.getUserApi();
    }

    @Override
    public void register(final String mobile, String verifyCode, final Country country, String fParam) {
        // Without a view there is nothing to show loading on or to report to, so no request is
        // made.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> params = new HashMap();
        params.put("mobile", mobile);
        params.put("use", "4");
        params.put("verifyCode", verifyCode);
        // fParam is sent only here; the code request below sends neither it nor verifyCode.
        params.put("fParam", fParam);
        if (country != null) {
            params.put("countryCode", country.getCountryCode());
            params.put("countryKey", country.getCountryKey());
        }
        Observable<UserInfo> observable = api.getBaseMobileUserInfo(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<UserInfo>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(UserInfo data1) {
                handleUserInfo(data1);
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ixleriaException) {
                // When the view is already detached, the error is dropped entirely, including the
                // global exception handling.
                if (getView() != null) {
                    getView().hideLoading();
                    BaseApplication.dealWithException(ixleriaException);
                }

            }

            // onRegisterSuccess runs before the account, phone and country are saved, and those
            // saves follow in the same call. The saved account is set to an empty string. With no
            // country, both country fields are stored as empty strings rather than keeping values
            // from an earlier choice.
            public void handleUserInfo(UserInfo user) {
                if (getView() != null) {
                    getView().hideLoading();
                    UserSession.saveUser(user.getUser());
                    getView().onRegisterSuccess();
                    UserUtils.saveAccount("");
                    UserUtils.savePhone(mobile);
                    if (country == null) {
                        UserUtils.saveCountryCode("");
                        UserUtils.saveCountryKey("");
                    } else {
                        UserUtils.saveCountryCode(country.getCountryCode());
                        UserUtils.saveCountryKey(country.getCountryKey());
                    }

                }
            }
        });
    }

    @Override
    public void sendCode(String mobile, Country country) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> params = new HashMap();
        params.put("use", "4");
        params.put("mobile", mobile);
        if (country != null) {
            params.put("countryCode", country.getCountryCode());
            params.put("countryKey", country.getCountryKey());
        }
        // Same request pattern as register, but routed to sendVerifyCode with a MsgModelResponse
        // result.
        Observable<MsgModelResponse> observable = api.sendVerifyCode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<MsgModelResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(MsgModelResponse data1) {
                handleSendCodeResponse(data1);
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ixleriaException) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Error code 9716 gets its own toast from send_code_phone_register. Every
                    // other error goes to BaseApplication.dealWithException.
                    if (ixleriaException.getErrorCode() == 9716) {
                        getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_phone_register));
                    } else {
                        BaseApplication.dealWithException(ixleriaException);
                    }
                }
            }

            public void handleSendCodeResponse(com.ixleria.android.ucenter.model.MsgModelResponse msgModelResponse) {
                if (getView() != null) {
                    getView().hideLoading();
                    // A response delivered as a success but carrying code 9772 is turned into an
                    // IxleriaException and handled like a failure, so no countdown starts. Any
                    // other code starts the countdown and shows the send_code_success toast.
                    if (msgModelResponse.getCode() == 9772) {
                        BaseApplication.dealWithException(new IxleriaException(msgModelResponse.getCode(), msgModelResponse.getMessage()));
                    } else {
                        getView().startCountDown();
                        getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_success));
                    }
                }
            }
        });
    }
}
