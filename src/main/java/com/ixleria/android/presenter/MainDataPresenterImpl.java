package com.ixleria.android.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.uikit.business.recent.model.LastMessageResponseModel;
import com.ixleria.android.model.AdAdvertModel;
import com.ixleria.android.model.InitParam;
import com.ixleria.android.model.LianTong;
import com.ixleria.android.player.model.UpLoadProcess;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.UnicomManager;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.downLoad.utils.DownloadThresholdManager;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every request here is fire-and-forget. Results are stored in UserUtils, posted on RxBus, or sent
 * to the attached view as a MessageEvent2, and most errors are dropped.
 */
public class MainDataPresenterImpl extends MainDataPresenter {
    /**
     * The service is fetched once, when the presenter is constructed.
     */
    private IxleriaApi.ApiService apiService = IxleriaApi.getService();

    /**
     * 加载初始化参数
     */
    @Override
    public void loadInitParams() {
        Map<String, String> params = new HashMap<>();
        // sid is sent only when non-empty, so init params are still requested without a session.
        if (!TextUtils.isEmpty(UserUtils.getSid()))
            params.put("sid", UserUtils.getSid());
        Observable<InitParam> initParamObservable = apiService.getInitParams(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(initParamObservable, new RequestCallback2<InitParam>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(InitParam initParam) {
                handleInitParam(initParam);
            }

            private void handleInitParam(InitParam initParam) {
                // Without the sets block nothing is stored, and every value kept from earlier runs
                // stays as it was.
                if (initParam == null || initParam.getObj() == null || initParam.getObj().getSets() == null) {
                    return;
                }
                InitParam.ObjBean.SetsBean setsBean = initParam.getObj().getSets();
                // The analytics user id is set only for a logged-in user and a non-empty eid.
                if (!TextUtils.isEmpty(initParam.getObj().getEid()) && UserSession.isLoggedIn()) {
                    GrowingIO.getInstance().setUserId(initParam.getObj().getEid());
                }
                // Each settings group is optional. A missing group leaves the URLs stored for it
                // untouched.
                if (null != setsBean.getWeexSet()) {
                    UserUtils.setBuyUrl(setsBean.getWeexSet().getBuyUrl());
                    UserUtils.setMessageUrl(setsBean.getWeexSet().getMessageUrl());
                    UserUtils.setFeedbackTypeUrl(setsBean.getWeexSet().getFeedbackTypeUrl());
                    UserUtils.setUserFeedbackListUrl(setsBean.getWeexSet().getUserFeedbackListUrl());
                }
                if (null != setsBean.getWapSet()) {
                    UserUtils.setAskUrl(setsBean.getWapSet().getAskUrl());
                    UserUtils.setFaqUrl(setsBean.getWapSet().getFaqUrl());
                    UserUtils.setOrderUrl(setsBean.getWapSet().getOrderUrl());
                    UserUtils.setFreeDataUrl(setsBean.getWapSet().getFreeDataUrl());
                    UserUtils.setAndroidRecommendUrl(setsBean.getWapSet().getAndroidRecommendUrl());
                    UserUtils.setExpressUrl(setsBean.getWapSet().getExpressUrl());
                }
                // With a start page present, all four start page values are overwritten. Without
                // one only the picture is cleared, and the old time, link and keep time remain.
                if (setsBean.getStartPage() != null) {
                    UserUtils.setStartPageActiveTime(setsBean.getStartPage().getActiveTime());
                    UserUtils.setStartPageLink(setsBean.getStartPage().getPictureLink());
                    UserUtils.setStartPagePicture(setsBean.getStartPage().getStartPicture());
                    // The server value is in seconds and is stored in milliseconds, e.g. 3 becomes
                    // 3000.
                    UserUtils.setStartPageKeepTime(setsBean.getStartPage().getKeepTime() * 1000);
                    Glide.with(IxleriaApp.getInstance()).load(setsBean.getStartPage().getStartPicture()).preload();
                } else {
                    UserUtils.setStartPagePicture("");
                }
                // These posts depend on notice configs already stored, not on anything in this
                // response. They fire on every successful load while those configs are non-empty.
                if (!TextUtils.isEmpty(UserUtils.getNoticeConfig())) {
                    Message message = Message.obtain();
                    message.what = 10043;
                    RxBus.getInstance().post(message);
                }
                if (!TextUtils.isEmpty(UserUtils.getExtraNoticeConfig())) {
                    Message message = Message.obtain();
                    message.what = 10044;
                    RxBus.getInstance().post(message);
                }

            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 加载最后一条消息
     */
    @Override
    public void loadLastMessage() {

        Map<String, String> params = new HashMap<>();
        // sid is put here even when empty, unlike in loadInitParams.
        params.put("sid", UserUtils.getSid());
        Observable<LastMessageResponseModel> observable = ImApiProvider.getImApi().getLastMessages(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<LastMessageResponseModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(LastMessageResponseModel lastMessageResponseModel) {
                handleLastMessage(lastMessageResponseModel);
            }

            private void handleLastMessage(LastMessageResponseModel lastMessageResponseModel) {
                // The response goes to the view as is, including null.
                MessageEvent2 mMessageEvent = MessageEvent2.obtain(getView());
                mMessageEvent.what = 60010;
                mMessageEvent.obj = lastMessageResponseModel;
                mMessageEvent.send();
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // Failures use their own event type and carry only the error code, so the view can
                // tell them apart from a result.
                MessageEvent2 mMessageEvent = MessageEvent2.obtain(getView());
                mMessageEvent.type = 60011;
                mMessageEvent.data = exception.getErrorCode();
                mMessageEvent.send();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 加载配置文件接口
     */
    @Override
    public void loadGateConfig() {
        // This call bypasses requestByRxJava. OkHttp runs the callbacks on its own background
        // thread, not the main thread.
        Request request = new Request.Builder().url("https://static.app.example/gate.json").build();
        NetworkManager.getInstance(IxleriaApp.getInstance()).getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            // A failed call or a body without "ip" leaves the stored gate ip and socket unchanged.
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // Any exception while reading or parsing the body is swallowed.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("ip")) {
                            UserUtils.setGateIp(jsonObject.getString("ip"));
                            UserUtils.setGateSocket(jsonObject.getString("socket"));
                        }
                    } catch (Exception e) {

                    }
                } else {
                    response.body().close();
                }
            }
        });
    }

    /**
     * 上报学习进度接口
     *
     * @param productId   产品 id
     * @param courseId    课程 id
     * @param nodeId      视频所属 node 的 id
     * @param videoId     视频 id
     * @param isRecommend 是否是推荐视频
     */
    @Override
    public void uploadStudyProgress(long productId, long courseId, long nodeId, long videoId, int isRecommend) {
        // courseId sits on the outer object. Everything else goes into a single-entry data list.
        UpLoadProcess videoData = new UpLoadProcess();
        videoData.setCourseId(courseId);
        UpLoadProcess.ProcessData processData = new UpLoadProcess.ProcessData();
        processData.setIsRecommend(isRecommend);
        processData.setNodeId(nodeId);
        processData.setVideoId(videoId);
        processData.setProductId(productId);

        List<UpLoadProcess.ProcessData> videoProcess = new ArrayList<>();
        videoProcess.add(processData);
        videoData.setData(videoProcess);

        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        // The whole payload is sent as one JSON string under "datas", built by Gson from the
        // UpLoadProcess fields.
        params.put("datas", new Gson().toJson(videoData));
        Observable<BaseResponseMode> uploadObservable = apiService.uploadCache(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(uploadObservable, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                handleUploadResult(baseResponseMode);
            }

            private void handleUploadResult(BaseResponseMode baseResponseMode) {

            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 检测联通
     */
    @Override
    public void loadLianTongStatus() {
        // No request is made while no view is attached.
        if (getView() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        Observable<LianTong> lianTongObservable = apiService.getFreeFlowDomain(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(lianTongObservable, new RequestCallback2<LianTong>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(LianTong lianTong) {
                handleLianTong(lianTong);
            }

            private void handleLianTong(LianTong lianTong) {
                // A null response or body changes nothing, so the previous free-flow settings
                // stay.
                if (lianTong != null && lianTong.getObj() != null) {
                    // Status 1 stores the final domain in both UserUtils and
                    // DownloadThresholdManager, stores the phone, then refreshes Unicom state. Any
                    // other status turns free flow off in both places.
                    if (lianTong.getObj().getStatus() == 1) {
                        UserUtils.setFreeFlowDomain(lianTong.getObj().getFinalDomain());
                        DownloadThresholdManager.getInstance(BaseApplication.getBaseApplication()).setFreeFlowDomain(lianTong.getObj().getFinalDomain());
                        UserUtils.setFreeFlowPhone(lianTong.getObj().getPhone());
                        UnicomManager.getInstance().refreshUnicomStatus();
                    } else {
                        DownloadThresholdManager.getInstance(BaseApplication.getBaseApplication()).setFreeFlowEnabled(false);
                        UserUtils.setFreeFlowEnabled(false);
                    }
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // Errors are only logged. Stored free-flow settings are left as they were.
                Log.i("WOTV", "-lianTong" + exception.toString());
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 标记已读
     */
    @Override
    public void markMessageRead(String messageId) {
        // No request is made while no view is attached.
        if (getView() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("messageId", messageId);
        Observable<BaseResponseMode> observable = apiService.markAttachRead(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                handleMarkRead(baseResponseMode);
            }

            // The result is only logged, and the view is never told.
            private void handleMarkRead(BaseResponseMode baseResponseMode) {
                if (baseResponseMode != null)
                    LogUtils.log(baseResponseMode.getCode() + "==" + baseResponseMode.getMessage());
            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAdvert() {
        // No request is made while no view is attached.
        if (getView() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        Observable<AdAdvertModel> observable = apiService.checkPopAdvert(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<AdAdvertModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(AdAdvertModel adAdvertModel) {
                handleAdvert(adAdvertModel);
            }

            private void handleAdvert(AdAdvertModel adAdvertModel) {
                // The advert model is passed to the view unchanged, including null.
                MessageEvent2 messageEvent = MessageEvent2.obtain(getView());
                messageEvent.what = 70020;
                messageEvent.obj = adAdvertModel;
                messageEvent.send();
            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 上报广告点击
     */
    @Override
    public void clickAdvert(String advertId) {
        // No click is reported while no view is attached.
        if (getView() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("advertId", advertId);
        Observable<BaseResponseMode> observable = apiService.reportAdvertLog(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                handleAdvertClick(baseResponseMode);
            }

            private void handleAdvertClick(BaseResponseMode baseResponseMode) {

            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
