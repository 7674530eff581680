/*
 * Keeps the signed-in user's profile in step with the server and lets the user change it: it
 * reloads profile data, uploads a new avatar, edits text fields, binds a contact account and
 * fetches an access token. Each public method first returns early when no view is attached, then
 * builds a parameter map and either hands an Observable to NetworkManager.requestByRxJava or runs
 * its own RxJava chain. Callbacks check for the view again before touching it, because the reply
 * can arrive after the view has gone. Avatar upload and field updates both end by calling
 * loadMyInfo, so the locally saved User is refreshed from the server after every change.
 */
package com.ixleria.android.home.my.myinfo;

import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.UserApiProvider;
import com.ixleria.android.api.WxApi;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.ObjResponse;
import com.ixleria.android.model.User;
import com.ixleria.android.model.WxCallBackResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.ServerConfig;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the network-facing operations of MyInfoPresenter. The profile-related methods read the
 * session id from UserUtils and write merged results back through UserSession.
 */
public class MyInfoPresenter2 extends MyInfoPresenter {
    /**用户相关api*/
    private UserApiProvider.UserApi userApi = UserApiProvider.getUserApi();
    /**
     * Used only by updateCredentials. Its parameters are sent as they are, not passed through
     * NetworkManager.getRequestMap.
     */
    private WxApi.WxApiService wxApi = WxApi.getService();

    /**
     * Does nothing unless a view is attached and a user is saved. It never shows a loading
     * indicator, so none of its callbacks hide one.
     */
    @Override
    public void loadMyInfo() {
        if (getView() == null) {
            return;
        }
        if (UserSession.hasSavedUser()) {
            Map<String, String> params = new HashMap<>();
            params.put("sid", UserUtils.getSid());
            // The request map starts with only the session id and is passed through getRequestMap
            // before it reaches getUserInfo.
            Observable<UserInfo> observable = userApi.getUserInfo(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<UserInfo>() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void requestSuccess(UserInfo userInfo) {
                    syncUserInfo(userInfo);
                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void onRequestError(IxleriaException ixleriaException) {
                    // Errors go to the app-wide handler, but only while the view is still
                    // attached.
                    if (getView() != null) {
                        IxleriaApp.dealWithException(ixleriaException);
                    }
                }

                // Copies the server's fields onto the locally saved User instead of replacing it,
                // so any field not copied here keeps its stored value. Three flags (express
                // selection, unpaid order count, deposit URL) go to UserUtils instead of the User.
                private void syncUserInfo(UserInfo userInfo) {
                    if (getView() == null) {
                        return;
                    }
                    User user = UserSession.loadUser();
                    // If the saved user is gone by the time the reply arrives, the server data is
                    // dropped and the view is not notified.
                    if (user == null) {
                        return;
                    }
                    User userInfoBean = userInfo.getUser();
                    UserUtils.setSelectExpress(userInfoBean.isSelectExpress());
                    UserUtils.setNoPayOrderNum(userInfoBean.getNoPayOrderNun());
                    UserUtils.setMyDepositUrl(userInfoBean.getMyDepositUrl());
                    user.setReal_name(userInfoBean.getReal_name());
                    user.setSex(userInfoBean.getSex());
                    user.setMobile_number(userInfoBean.getMobile_number());
                    user.setQq_number(userInfoBean.getQq_number());
                    user.setIsRealNameLocked(userInfoBean.getIsRealNameLocked());
                    user.setHeadImage(userInfoBean.getHeadImage());
                    user.setNick_name(userInfoBean.getNick_name());
                    user.setUser_name(userInfoBean.getUser_name());
                    user.setWxStatus(userInfoBean.getWxStatus());
                    user.setLearningSummaryUrl(userInfoBean.getLearningSummaryUrl());
                    user.setRegisterTime(userInfoBean.getRegisterTime());
                    user.setNeedLearningSummary(userInfoBean.getNeedLearningSummary());
                    // The User is saved before onSubmitSuccess fires, so a view that rereads the
                    // session in that callback sees the refreshed values.
                    UserSession.saveUser(user);
                    getView().onSubmitSuccess();
                }
            });
        }
    }

    /**
     * Shows loading, runs the blocking postAvatar on the io scheduler and turns its JSON reply
     * into one integer code. That code is handled on the main thread.
     */
    @Override
    public void uploadAvatar(final File file) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws JSONException, IOException {
                JSONObject resultJson = postAvatar(file, UserUtils.getSid());
                // A null reply or a reply with no "code" becomes 1, which falls into the generic
                // error toast. For example, a non-200 response leads to null, then 1, then the
                // error toast, while {"code":0} leads to success. A "code" that is not an int
                // throws JSONException, which reaches onError.
                if (null != resultJson) {
                    if (resultJson.has("code")) {
                        e.onNext(resultJson.getInt("code"));
                    } else {
                        e.onNext(1);
                    }
                } else {
                    e.onNext(1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is handed to the inherited addSubscrebe.
                        addSubscrebe(d);
                    }

                    @Override
                    public void onNext(Integer value) {
                        handleUpload(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.my_info_upload_avatar_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleUpload(Integer code) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // On 0, loadMyInfo is called again, and its success path then calls
                        // onSubmitSuccess. 9708 is routed to onSubmitError with no toast, and any
                        // other code shows the failure string.
                        if (code == 0) {
                            MyInfoPresenter2.this.loadMyInfo();
                            getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.my_info_upload_avatar_success));
                        } else if (code == 9708) {
                            getView().onSubmitError();
                        } else {
                            getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.my_info_upload_avatar_error));
                        }
                    }
                });
    }

    /**
     * Only non-empty arguments are sent, so passing null or "" leaves that field unchanged on the
     * server. For example, ("", "nick", null, "", "") sends only sid and nickname.
     */
    @Override
    public void updateUserInfo(String realname, String nickName, String sex, String mobileNum, String QQ) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();;
        HashMap<String, String> updateUserInfoParams = new HashMap<>();
        updateUserInfoParams.put("sid", UserUtils.getSid());
        if (!TextUtils.isEmpty(realname)) {
            updateUserInfoParams.put("realname", realname);
        }
        if (!TextUtils.isEmpty(nickName)) {
            updateUserInfoParams.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(sex)) {
            updateUserInfoParams.put("sex", sex);
        }
        if (!TextUtils.isEmpty(mobileNum)) {
            updateUserInfoParams.put("mobile", mobileNum);
        }
        if (!TextUtils.isEmpty(QQ)) {
            updateUserInfoParams.put("qq_number", QQ);
        }
        // The form field names differ from the parameter names: mobileNum goes as "mobile" and QQ
        // goes as "qq_number".
        Observable<BaseResponseMode> observable = userApi.updateUser(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(updateUserInfoParams));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode responseMode) {
                handleUpdate(responseMode);
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ixleriaException) {
                if (getView() != null) {
                    getView().hideLoading();
                    IxleriaApp.dealWithException(ixleriaException);
                }
            }

            // The response body is not inspected. Any successful reply triggers a profile reload
            // and hides loading.
            private void handleUpdate(BaseResponseMode responseMode) {
                if (getView() == null) {
                    return;
                }
                MyInfoPresenter2.this.loadMyInfo();
                getView().hideLoading();
            }
        });
    }

    /**
     * Sends the file as a single multipart/form-data POST to the saveheadimg endpoint and parses
     * the reply into a JSONObject. It returns null on a non-200 status or on any exception raised
     * inside the try block.
     */
    private JSONObject postAvatar(File file, String sid) throws IOException {
        HttpURLConnection conn = null;
        DataOutputStream ds = null;
        InputStream fStream = null;
        BufferedReader br = null;
        try {
            fStream = new FileInputStream(file);
            String uri = ServerConfig.getInstance().getApiHost() + "/sns/saveheadimg?";
            // HttpGet serves only to join the host, path and UTF-8-encoded signed query (app_id,
            // sid, validation) into a URI. The request method is set to POST further down.
            HttpGet httpGet = new HttpGet(uri + URLEncodedUtils.format(buildSignedParams(new BasicNameValuePair("sid", sid)), HTTP.UTF_8));
            URL url = httpGet.getURI().toURL();
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The boundary declared here must match the delimiter lines written at the start and
            // end of the body.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "------------------319831265358979362846");
            conn.connect();
            ds = new DataOutputStream(conn.getOutputStream());
            // The body is an opening delimiter, part headers, a blank line, the raw file bytes,
            // CRLF, and then the closing delimiter with its trailing "--".
            ds.writeBytes("--" + "------------------319831265358979362846" + "\r\n");
            ds.writeBytes("Content-Disposition: form-data; name=" + "\"image,jpeg\";filename=\"image.jpeg\"" + "\r\n");
            ds.writeBytes("Content-Type: " + "image/jpeg" + "\r\n");
            ds.writeBytes("\r\n");
            int bytes, bufferSize;
            // Chunk size is the bytes available, capped at 8192. For a 20,000-byte file, the reads
            // return 8192, 8192 and 3616. Then available() is 0, a zero-length read returns 0, and
            // the loop stops.
            bufferSize = Math.min(fStream.available(), 8192);
            byte[] buffer = new byte[bufferSize];
            int totalRead = 0;
            bytes = fStream.read(buffer, 0, bufferSize);
            while (bytes > 0) {
                ds.write(buffer, 0, bytes);
                bufferSize = Math.min(fStream.available(), 8192);
                bytes = fStream.read(buffer, 0, bufferSize);
                totalRead += bytes;
            }
            ds.writeBytes("\r\n");
            ds.writeBytes("--" + "------------------319831265358979362846" + "--" + "\r\n");
            ds.flush();
            ds.close();
            // Only a 200 reply is read. Its lines are joined without separators before JSON
            // parsing.
            if (conn.getResponseCode() == 200) {
                StringBuilder sb = new StringBuilder();
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String temp;
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                }
                br.close();
                return new JSONObject(sb.toString());
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller receives null and reports a
            // generic failure.
            e.printStackTrace();
        } finally {
            // Runs on every path. Closing the file can still throw IOException, which reaches the
            // Rx onError handler.
            if (fStream != null) {
                fStream.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Builds the query list: app_id first, then each non-null argument. It sorts the list by name
     * and appends a "validation" entry made by NetworkManager.generateSign from the sorted list
     * and the app secret.
     */
    private List<NameValuePair> buildSignedParams(NameValuePair... params) {
        ArrayList<NameValuePair> finalParamList = new ArrayList<NameValuePair>();
        finalParamList.add(new BasicNameValuePair("app_id", ServerConfig.getInstance().getAppId())); // AppID
        if (params != null && params.length > 0) {
            for (NameValuePair param : params) {
                if (param != null) {
                    finalParamList.add(param);
                }
            }
        }
        // Sorting uses String.compareTo on names only. For example, [app_id, sid] stays in that
        // order, and "validation" is added after sorting, so it always comes last.
        Collections.sort(finalParamList, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        finalParamList.add(new BasicNameValuePair("validation",
                NetworkManager
                        .generateSign(
                                IxleriaApp.getInstance(),
                                finalParamList,
                                ServerConfig.getInstance().getAppSecret())));
        return finalParamList;
    }

    /**
     * 更新联系方式
     * */
    @Override
    public void updateContact(String openId, String type, String accessToken) {
        // Binds an external account to the user using the given openid, type and access token. It
        // hides loading on both outcomes but does not show it, so the caller is expected to show
        // loading before calling.
        if (getView() == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserUtils.getSid());
        params.put("openid", openId);
        params.put("type", type);
        params.put("access_token",accessToken);
        Observable<ObjResponse> observable = userApi.bindContact(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<ObjResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(ObjResponse o) {
                handleContact(o);
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ixleriaException) {
                if (getView() != null) {
                    getView().hideLoading();
                    BaseApplication.dealWithException(ixleriaException);
                }
            }

            // On success the reply is not inspected. The view receives a MessageEvent2 with code
            // 10063 and no data.
            private void handleContact(ObjResponse objResponse) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.code = 10063;
                event.send();
            }
        });
    }

    /***
     * 微信access_token更新
     * */
    @Override
    public void updateCredentials(String appId, String secret) {
        // Requests a token with grant_type client_credential, passing appid and secret as plain
        // parameters. It uses RequestCallback rather than RequestCallback2.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("grant_type", "client_credential");
        params.put("appid", appId);
        params.put("secret", secret);
        Observable<WxCallBackResponse> observable = wxApi.getAccessToken(params);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable,
                new RequestCallback<WxCallBackResponse>() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(WxCallBackResponse wxCallBackResponse) {
                        handleToken(wxCallBackResponse);
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onRequestError(IxleriaException ixleriaException) {
                        // Failure only logs the error message and hides loading, and no event is
                        // sent to the view.
                        if (getView() != null) {
                            LogUtils.log(ixleriaException.getErrorMessage());
                            getView().hideLoading();
                        }
                    }

                    private void handleToken(WxCallBackResponse token) {
                        if (getView() == null) {
                            return;
                        }
                        // The token string travels to the view as the data of a MessageEvent2 with
                        // code 10061.
                        MessageEvent2 event = MessageEvent2.obtain(getView());
                        event.code = 10061;
                        event.data = token.getAccess_token();
                        event.send();
                        LogUtils.log(token.toString());
                    }
                });
    }
}
