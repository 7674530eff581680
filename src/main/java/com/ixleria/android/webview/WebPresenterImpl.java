/*
 * Implements the web presenter by sending a payment request and multipart file uploads through
 * NetworkManager's RxJava path and reporting results to the attached view. Each request's
 * parameters are wrapped by getRequestMap before the API call. Callbacks check getView() again
 * because the view may be gone when a response arrives. Payment results go out as MessageEvent2
 * what 1 via send(); uploads report what 70014 with the UploadModel on success, and what 70015
 * with the tag on failure or when the file is missing.
 */
package com.ixleria.android.webview;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.homework.model.UploadModel;
import com.ixleria.android.im.utils.SHA256Util;
import com.ixleria.android.ucenter.model.WxPayParams;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebPresenterImpl extends WebPresenter {
    /**
     * Both API handles are fetched once in the constructor and reused for every request this
     * presenter makes.
     */
    private IxleriaApi.ApiService mPayService;
    private ImApiProvider.UploadApi uploadApi;

    public WebPresenterImpl() {
        this.mPayService = IxleriaApi.getService();
        uploadApi = ImApiProvider.getUploadApi();
    }

    @Override
    public void requestWxPay(String verifyStr) {
        // With no attached view nothing is sent at all, unlike uploadFile, which sends its request
        // and only checks the view inside its callbacks.
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap();
            map.put("sid", UserUtils.getSid());
            map.put("verifyStr", verifyStr);
            Observable<WxPayParams> observable = mPayService.getWeixinPay(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<WxPayParams>() {
                @Override
                public void requestSuccess(WxPayParams wxPayParams) {
                    handlePayParams(wxPayParams);
                }

                public void handlePayParams(WxPayParams wxPayParams) {
                    if (getView() != null) {
                        getView().hideLoading();
                        // obtain(getView()) and send() deliver the event through MessageEvent2
                        // rather than calling handleMessage directly, as the upload callbacks do.
                        MessageEvent2 messageEvent = MessageEvent2.obtain(getView());
                        messageEvent.what = 1;
                        messageEvent.obj = wxPayParams;
                        messageEvent.send();
                    }
                }

                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    // Loading is hidden before the exception is handed to BaseApplication, so the
                    // loading state shown at the start of requestWxPay does not stay up; with no
                    // view, neither step happens.
                    if (getView() != null) {
                        getView().hideLoading();
                        BaseApplication.dealWithException(e);
                    }
                }

                @Override
                public void onRequestComplete() {

                }
            });
        }
    }

    @Override
    public void uploadFile(String path, final String tag)  {
        File file = new File(path);
        if (file.exists()) {
            //通过RequestBody.create 创建requestBody
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //创建MultipartBody.Part
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            Map<String,String> map = new HashMap<>();
            map.put("sid", UserUtils.getSid());
            // The shaCode parameter is derived from the file through SHA256Util and travels with
            // sid in the wrapped request map, beside the multipart part.
            map.put("shaCode", SHA256Util.getShaCode(new File(path)));
            Map<String, String> requestMap = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map);
            Observable<UploadModel> observable = uploadApi.uploadFile(requestMap, part);
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2<UploadModel>() {
                @Override
                public void requestSuccess(UploadModel uploadModel) {
                    handleUploadSuccess(uploadModel);
                }

                public void handleUploadSuccess(UploadModel uploadModel) {
                    if (getView() != null) {
                        MessageEvent2 message = MessageEvent2.obtain();
                        message.obj = uploadModel;
                        // The caller's tag travels in extra on success but in obj on failure, so a
                        // handler reading it must check what first.
                        message.extra = tag;
                        message.what = 70014;
                        getView().handleMessage(message);
                    }
                }

                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        MessageEvent2 message = MessageEvent2.obtain();
                        message.obj = tag;
                        message.what = 70015;
                        getView().handleMessage(message);
                    }
                }

                @Override
                public void onRequestComplete() {

                }
            });
        } else if (getView() != null) {
            // Sent through the main thread: the caller may be the page's bridge thread.
            MessageEvent2 message = MessageEvent2.obtain(getView());
            // A missing file produces the same what 70015 with the tag as a failed upload, so the
            // view handles both cases alike.
            message.obj = tag;
            message.what = 70015;
            message.send();
        }

    }
}
