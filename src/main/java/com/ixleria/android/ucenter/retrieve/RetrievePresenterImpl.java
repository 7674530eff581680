/*
 * Builds request maps for sending a code, checking a code and resetting the password, sends them
 * through NetworkManager's requestByRxJava using UserApi calls, and reports results to
 * RetrieveView. Each method returns early without a view, and each callback checks getView() again
 * because the view may be detached while the request runs. A successful response carrying code
 * 9772 is turned into an IxleriaException whose message is the countdown, which RetrieveActivity
 * parses as seconds. A successful reset stores the phone and country and clears the saved
 * password.
 */
package com.ixleria.android.ucenter.retrieve;

import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.UserApiProvider;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.MsgModelResponse;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class RetrievePresenterImpl extends RetrievePresenter {

    private UserApiProvider.UserApi apiService;

    public RetrievePresenterImpl() {
        // The API interface is fetched once per presenter and reused by all three requests.
        apiService = UserApiProvider.getUserApi();
    }

    @Override
    public void sendVerifyCode(String phone, Country country, int vcodeType) {
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("use", "1");
            params.put("mobile", phone);
            // The type is sent as a decimal string, e.g. 1 becomes "1".
            params.put("vcodeType", vcodeType + "");
            // Without a country both countryCode and countryKey are omitted, not sent empty.
            if (country != null) {
                params.put("countryCode", country.getCountryCode());
                params.put("countryKey", country.getCountryKey());
            }

            // The raw parameters pass through NetworkManager's getRequestMap before reaching the
            // API call.
            Observable<MsgModelResponse> rtObservable = apiService.sendVerifyCode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(rtObservable, new RequestCallback2<MsgModelResponse>() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void requestSuccess(MsgModelResponse msgModelResponse) {
                    onMsgResponse(msgModelResponse);

                }

                public void onMsgResponse(MsgModelResponse msgModelResponse) {

                    if (getView() != null) {
                        getView().hideLoading();
                        // Code 9772 arrives on the success path, yet the view gets the error
                        // route. getObj() must be present for that code; a countdown of 60 becomes
                        // the message "60".
                        if (msgModelResponse.getCode() == 9772) {
                            getView().showRequestError(new IxleriaException(msgModelResponse.getCode(), msgModelResponse.getObj().getCountDown() + ""));

                        } else {
                            // The view is told before the toast, so the code screen is started
                            // first.
                            getView().sendCodeSuccess();
                            getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_success));

                        }
                    }

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showRequestError(e);
                    }
                }
            });

        }
    }

    /**
     * Same flow as sendVerifyCode, but it sends the code to be checked and reports success through
     * onVerifySuccess; it is not declared on RetrievePresenter.
     */
    public void verifyCode(String mobile, String verifyCode, Country country) {
        if (getView() != null) {
            getView().showLoading();
            final Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("verifyCode", verifyCode);//验证码
            params.put("use", "1");
            if (country != null) {
                params.put("countryCode", country.getCountryCode());
                params.put("countryKey", country.getCountryKey());
            }

            Observable<MsgModelResponse> rtObservable = apiService.verifyCode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(rtObservable, new RequestCallback2<MsgModelResponse>() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void requestSuccess(MsgModelResponse msgModelResponse) {
                    onMsgResponse(msgModelResponse);

                }

                public void onMsgResponse(MsgModelResponse msgModelResponse) {

                    if (getView() != null) {
                        getView().hideLoading();
                        // As in sendVerifyCode, a 9772 response is reported as an error carrying
                        // the countdown.
                        if (msgModelResponse.getCode() == 9772) {
                            getView().showRequestError(new IxleriaException(msgModelResponse.getCode(), msgModelResponse.getObj().getCountDown() + ""));

                        } else {
                            getView().onVerifySuccess();

                        }
                    }

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showRequestError(e);
                    }
                }
            });
        }
    }


    @Override
    public void resetPassword(String mobile, String verifyCode, String passWord, Country country) {
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            // This request names the code "verify_code", while verifyCode sends "verifyCode".
            params.put("verify_code", verifyCode);//验证码
            // Encoded with Base64.DEFAULT, which appends a trailing newline, e.g. "abc" becomes
            // "YWJj\n"; a null password throws here before any request.
            params.put("password", Base64.encodeToString(passWord.getBytes(), Base64.DEFAULT));
            if (country != null) {
                params.put("countryCode", country.getCountryCode());
                params.put("countryKey", country.getCountryKey());
            }

            Observable<UserInfo> rtObservable = apiService.resetPassword(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(rtObservable, new RequestCallback2<UserInfo>() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void requestSuccess(UserInfo userInfo) {
                    onUserInfoSuccess(userInfo);

                }

                public void onUserInfoSuccess(UserInfo userInfo) {

                    if (getView() != null) {
                        getView().hideLoading();
                        // The view is told first; the saves below still run in the same call.
                        getView().onResetSuccess();
                        // Clears the saved password and saves the reset phone, which
                        // RetrieveActivity prefills next time.
                        UserUtils.savePassword("");
                        UserUtils.savePhone(mobile);
                        // A null country is stored as empty code and key, so RetrieveActivity's
                        // restore check leaves mChooseCountry null on the next visit.
                        if (country == null) {
                            UserUtils.saveCountryCode("");
                            UserUtils.saveCountryKey("");
                        } else {
                            UserUtils.saveCountryCode(country.getCountryCode());
                            UserUtils.saveCountryKey(country.getCountryKey());
                        }

                    }

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showRequestError(e);
                    }
                }
            });
        }

    }
}
