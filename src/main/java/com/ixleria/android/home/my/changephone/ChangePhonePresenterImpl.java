/*
 * Sends the verification-code and change-mobile requests for ChangePhoneActivity and applies the
 * outcome to the attached view. Each method builds a string map, passes it through
 * NetworkManager.getRequestMap and runs the resulting observable with requestByRxJava, handling
 * replies in a RequestCallback2. A successful change also writes the new mobile and country into
 * the cached User through UserSession before it notifies the view. Every callback checks getView()
 * again, because the activity may have detached while the request was running.
 */
package com.ixleria.android.home.my.changephone;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.UserApiProvider;
import com.ixleria.android.ucenter.model.MsgModelResponse;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.UserSession;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChangePhonePresenterImpl extends ChangePhonePresenter {
    /**
     * Obtained once from UserApiProvider and reused for both requests.
     */
    private UserApiProvider.UserApi apiService;

    public ChangePhonePresenterImpl() {
        apiService = UserApiProvider.getUserApi();
    }

    @Override
    public void changePhone(final String mobile, String oldMobile, String verifyCode, final Country country) {
        // With no attached view, nothing is sent at all, not even the loading indicator.
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("sid", UserUtils.getSid());
            map.put("mobile", mobile);
            // The currently bound number is sent along with the new one. It comes from the cached
            // user and may be empty or null when the user is binding for the first time.
            map.put("oldMobile", oldMobile);
            map.put("verify_code", verifyCode);
            // Country fields are left out entirely when no country was chosen.
            if (country != null) {
                map.put("countryCode", country.getCountryCode());
                map.put("countryKey", country.getCountryKey());
            }
            Observable<BaseResponseMode> observable = apiService.changeMobile(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<BaseResponseMode>() {
                @Override
                public void requestSuccess(BaseResponseMode responseMode) {
                    if (getView() != null) {
                        User user = UserSession.loadUser();
                        getView().hideLoading();
                        // If no user is cached, loading is hidden but onBindSuccess is never
                        // called, so the activity stays open.
                        if (user != null) {
                            user.setBinding_mobile(mobile);
                            // Without a country, the stored country code and key are left
                            // unchanged.
                            if (country != null) {
                                user.setCountryKey(country.getCountryKey());
                                user.setCountryCode(country.getCountryCode());
                            }
                            UserSession.saveUser(user);
                            getView().onBindSuccess();
                        }
                    }
                }

                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        // Error code 9716 gets the send_code_phone_bind message; every other error
                        // goes to IxleriaApp.dealWithException.
                        if (e.getErrorCode() == 9716) {
                            getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.send_code_phone_bind));
                        } else {
                            IxleriaApp.dealWithException(e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void sendCode(String mobile, Country country) {
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<>();
            // The fixed use value "3" is sent with every code request from this screen.
            map.put("use", "3");
            map.put("mobile", mobile);
            if (country != null) {
                map.put("countryCode", country.getCountryCode());
                map.put("countryKey", country.getCountryKey());
            }
            Observable<MsgModelResponse> observable = apiService.sendVerifyCode(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<MsgModelResponse>() {
                @Override
                public void requestSuccess(MsgModelResponse responseMode) {
                    if (getView() != null) {
                        // The countdown starts only on a successful reply; on an error it is never
                        // started.
                        getView().startCountDown();
                        getView().hideLoading();
                        getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.send_code_success));
                    }
                }

                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        if (e.getErrorCode() == 9716) {
                            getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.send_code_phone_bind));
                        } else {
                            IxleriaApp.dealWithException(e);
                        }
                    }
                }
            });
        }
    }
}
