/*
 * Runs the login and verification-code requests for the login screens. Each method first checks
 * that a view is attached, then builds a plain parameter map. It passes the map through
 * NetworkManager.getRequestMap, sends it to one UserApi endpoint, and handles the reply in an
 * anonymous RequestCallback2. Every callback checks getView() again before touching the view,
 * because the reply can arrive after the view has been detached. All four login paths end in
 * handleLoginSuccess, which saves the user and the last used account, phone and country through
 * UserSession and UserUtils.
 */
package com.ixleria.android.ucenter.login;

import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.UserApiProvider;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ucenter.model.MsgModelResponse;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class DefaultLoginPresenter extends LoginPresenter {

    /**
     * Fetched once in the constructor; every request method builds its Observable from this
     * instance.
     */
    private UserApiProvider.UserApi apiService;

    public DefaultLoginPresenter() {
        apiService = UserApiProvider.getUserApi();
    }

    /**
     * Shows loading, then sends the user name and a Base64 form of the password. With
     * Base64.DEFAULT the output keeps a trailing line break, so "abc" is sent as "YWJj" followed
     * by a newline. Only the success and error callbacks act; the pre and complete hooks are
     * empty.
     */
    @Override
    public void loginByAccount(final String account, String password) {
        if (getView() == null) return;
        getView().showLoading();
        // Raw Map holding only String keys and values; getRequestMap turns it into the final
        // request parameters.
        Map map = new HashMap<String, String>();
        String mainPassword;
        map.put("userName", account);
        mainPassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        map.put("password", mainPassword);
        Observable<UserInfo> request = apiService.login(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback2<UserInfo>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void requestSuccess(UserInfo data) {
                onUserInfoLoaded(data);
            }

            // Loading is hidden first, then the server's code and message are posted as a
            // MessageEvent2 addressed to the view (code in what, message in obj), so the view can
            // choose an error text by code.
            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    MessageEvent2 event2 = MessageEvent2.obtain(getView());
                    event2.obj = exception.getErrorMessage();
                    event2.what = exception.getErrorCode();
                    event2.send();
                }
            }

            // Passes isPhoneLogin false, so handleLoginSuccess stores the typed name as the
            // account and clears the saved phone.
            public void onUserInfoLoaded(UserInfo data) {
                if (getView() != null) {
                    getView().hideLoading();
                    handleLoginSuccess(data, account, null, false);
                }
            }
        });
    }

    /**
     * Same flow as loginByAccount but sends the number under "mobile" to the loginGlobal endpoint.
     * Country code and key are added only when a country was chosen; with null the server gets
     * neither field.
     */
    @Override
    public void loginByMobile(final String account, String password, Country country) {
        if (getView() == null) return;
        getView().showLoading();
        Map map = new HashMap<String, String>();
        String mainPassword;
        map.put("mobile", account);
        mainPassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        map.put("password", mainPassword);
        if (null != country) {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }
        Observable<UserInfo> request = apiService.loginGlobal(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback2<UserInfo>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(UserInfo data) {
                onUserInfoLoaded(data);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    MessageEvent2 event2 = MessageEvent2.obtain(getView());
                    event2.what = exception.getErrorCode();
                    event2.obj = exception.getErrorMessage();
                    event2.send();
                    getView().hideLoading();
                }
            }

            public void onUserInfoLoaded(UserInfo data) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Passes the chosen country and true, so the phone and its country are saved
                    // and the stored account is cleared.
                    handleLoginSuccess(data, account, country, true);
                }
            }
        });

    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param verifyCode
     * @param mChooseCountry
     * @param fParam
     */
    public void loginByVerifyCode(final String phone, String verifyCode, final Country mChooseCountry, String fParam) {
        // Not declared in LoginPresenter, so callers must hold a DefaultLoginPresenter. Sends
        // phone, code, fParam and the same "use" value "5" that sendVerifyCode sends. Errors go to
        // sendCodeFailure rather than MessageEvent2, so the view can react to a wrong or expired
        // code, for example by clearing the input.
        if (getView() == null) return;
        getView().showLoading();
        Map map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("use", "5");
        map.put("verifyCode", verifyCode);
        map.put("fParam", fParam);
        if (null != mChooseCountry) {
            map.put("countryCode", mChooseCountry.getCountryCode());
            map.put("countryKey", mChooseCountry.getCountryKey());
        }
        Observable<UserInfo> request = apiService.quickLogin(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback2<UserInfo>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void requestSuccess(UserInfo data) {
                onUserInfoLoaded(data);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().sendCodeFailure(exception);
                }
            }

            public void onUserInfoLoaded(UserInfo data) {
                if (getView() != null) {
                    getView().hideLoading();
                    handleLoginSuccess(data, phone, mChooseCountry, true);
                }
            }
        });
    }

    /**
     * Sends the third-party domain, its user id and name, and the access token. Any failure shows
     * one fixed toast and ignores the error code. On success, handleLoginSuccess gets an empty
     * account and no country, so the saved account, phone and country fields are all set to empty
     * strings.
     */
    @Override
    public void loginBySns(final String domain, String domainUid, String domainUname, String accessToken) {
        if (getView() == null) return;
        getView().showLoading();
        Map map = new HashMap<String, String>();
        map.put("domain", domain);
        map.put("domain_uid", domainUid);
        map.put("domain_uname", domainUname);
        map.put("access_token", accessToken);
        Observable<UserInfo> request = apiService.thirdPartyOperation(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback2<UserInfo>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void requestSuccess(UserInfo data) {
                onUserInfoLoaded(data);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.login_error_sns));
                }
            }

            public void onUserInfoLoaded(UserInfo data) {
                if (getView() != null) {
                    getView().hideLoading();
                    handleLoginSuccess(data, "", null, false);
                }
            }
        });
    }

    /**
     * 获取IM账号信息
     */
    @Override
    public void loadImAccount(final int messageType) {
        // Shows no loading indicator and sends only the current sid. A failure posts the fixed
        // code 10051 with a null obj. A success is posted under the caller's messageType only when
        // the reply and its obj are both non-null; otherwise nothing is posted at all.
        if (getView() == null) return;
        Map map = new HashMap<String, String>();
        map.put("sid", UserUtils.getSid());
        Observable<ImAccountAndTokenMode> request = apiService.getImAccountAndToken(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback2<ImAccountAndTokenMode>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    MessageEvent2 messageEventLoadImAccount = MessageEvent2.obtain(getView());
                    messageEventLoadImAccount.what = 10051;
                    messageEventLoadImAccount.obj = null;
                    messageEventLoadImAccount.send();
                }
            }

            @Override
            public void requestSuccess(ImAccountAndTokenMode data) {
                onImAccountLoaded(data);
            }

            @Override
            public void onRequestComplete() {

            }

            public void onImAccountLoaded(ImAccountAndTokenMode data) {
                if (getView() != null) {
                    if (data != null && data.getObj() != null) {
                        MessageEvent2 messageEventLoadImAccount = MessageEvent2.obtain(getView());
                        messageEventLoadImAccount.obj = data;
                        messageEventLoadImAccount.what = messageType;
                        messageEventLoadImAccount.send();
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param mChooseCountry
     * @param vcodeType
     */
    @Override
    public void sendVerifyCode(final String phone, final Country mChooseCountry, int vcodeType) {
        // Requests a new code for the phone. vcodeType is passed through unchanged and the country
        // fields are added only when a country is set.
        if (getView() == null) return;
        getView().showLoading();
        Map map = new HashMap<String, String>();
        map.put("use", "5");
        map.put("mobile", phone);
        // Sent as text, so 1 becomes "1" and 2 becomes "2".
        map.put("vcodeType", vcodeType + "");//1、短信；2、语音
        if (null != mChooseCountry) {
            map.put("countryCode", mChooseCountry.getCountryCode());
            map.put("countryKey", mChooseCountry.getCountryKey());
        }
        Observable<MsgModelResponse> request = apiService.sendVerifyCode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback2<MsgModelResponse>() {

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void requestSuccess(MsgModelResponse data) {
                onResponseLoaded(data);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().sendCodeFailure(exception);
                }
            }

            public void onResponseLoaded(MsgModelResponse data) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Code 9772 arrives on the success path, so it is turned into an
                    // IxleriaException whose message is the wait time as text. For example, a
                    // countDown of 45 becomes message "45", which the view parses back into
                    // seconds. Any other code counts as sent and shows the success toast.
                    if (data.getCode() == 9772) {//再次发之前需要等待返回的倒计时
                        getView().sendCodeFailure(new IxleriaException(data.getCode(), data.getObj().getCountDown() + ""));
                    } else {
                        getView().sendCodeSuccess();
                        getView().toast(BaseApplication.getBaseApplication().getResources().
                                getString(R.string.send_code_success));
                    }
                }
            }
        });
    }


    /**
     * Does nothing when the view is gone or the reply is null. Saves the returned user before
     * notifying the view, then keeps exactly one of account and phone by writing an empty string
     * to the other. A null country stores empty code and key. These saves still run after
     * loginSuccess returns.
     */
    private void handleLoginSuccess(UserInfo info, String phone, Country mChooseCountry, boolean isPhoneLogin) {
        if (getView() == null || info == null) return;
        UserSession.saveUser(info.getUser());
        getView().loginSuccess();
        if (isPhoneLogin) {
            UserUtils.saveAccount("");
            UserUtils.savePhone(phone);
        } else {
            UserUtils.saveAccount(phone);
            UserUtils.savePhone("");
        }
        if (mChooseCountry == null) {
            UserUtils.saveCountryCode("");
            UserUtils.saveCountryKey("");
        } else {
            UserUtils.saveCountryCode(mChooseCountry.getCountryCode());
            UserUtils.saveCountryKey(mChooseCountry.getCountryKey());
        }
    }
}
