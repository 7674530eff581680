/*
 * Loads the live course list through LiveCourseRequest, adds the study progress stored on the
 * device, and hands the list to the view as a MessageEvent2 with what = 100. The request's
 * listener callbacks feed an Observable whose map step reads progress records on the io scheduler;
 * the subscriber then runs on the main thread. A load failure is wrapped in a response with code
 * 3001 instead of an error signal, so the subscriber's success branch shows it; only exceptions
 * thrown inside the stream reach the error consumer. The other methods send live-parameter and
 * order-report requests through NetworkManager. For live parameters, the result goes back through
 * the view's onLiveParamLoaded.
 */
package com.ixleria.android.course.live;

import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ServiceFactory;
import com.ixleria.android.course.LoadListener;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.cache.LiveCourseRequest;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCoursePresenter2 extends LiveCoursePresenter{

    /**
     * Taken from ServiceFactory once per presenter instance and shared by every request method
     * below.
     */
    private ServiceFactory.LiveApiService liveApi = ServiceFactory.getLiveApiService();

    @Override
    public void loadLiveCourses(int courseType, String userId, long userProductId, long productId, String orderNo, int seasonId, int productLine, String title, boolean refresh) {
        // Each listener callback emits one item with onNext. Nothing here signals onComplete or
        // onError, so a failed load comes through as an ordinary item.
        Observable.create(new ObservableOnSubscribe<LiveCourseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<LiveCourseResponse> emitter) throws Exception {
                LiveCourseRequest request = new LiveCourseRequest(courseType, userId, userProductId, productId, orderNo, seasonId, productLine, title);
                // refresh is passed to load unchanged. The listener captures the emitter, so
                // results that arrive later still flow into this stream.
                request.load(new LoadListener() {
                    @Override
                    public void onLoadSuccess(Object obj) {
                        handleSuccess((LiveCourseResponse)obj);
                    }

                    private void handleSuccess(LiveCourseResponse obj) {
                        if (emitter != null) {
                            emitter.onNext(obj);
                        }
                    }

                    @Override
                    public void onLoadFail(IxleriaException e) {
                        if (emitter != null) {
                            // Wraps the failure in a synthetic response whose code 3001 is what
                            // the subscriber checks to show the exception's message. Without it,
                            // the load error would never reach the view.
                            LiveCourseResponse response = new LiveCourseResponse();
                            response.setCode(3001);
                            response.setMessage(e.getErrorMessage());
                            emitter.onNext(response);
                        }
                    }
                }, refresh);
            }
        }).map(new Function<LiveCourseResponse, LiveCourseResponse>() {
            @Override
            public LiveCourseResponse apply(LiveCourseResponse liveCourseResponse) throws Exception {
                return attachProgress(liveCourseResponse); //从数据库读取学习进度并设置到列表
            }

            // Runs on the io scheduler chosen by subscribeOn below, so the database query stays
            // off the main thread. It changes the beans in place and returns the same response
            // object.
            private LiveCourseResponse attachProgress(LiveCourseResponse result){
                List<StudyRecord_Live> studyRecords = new StudyRecordDataSource_Live().queryStudyRecord(userId);
                // With no stored records the response passes through untouched, so beans keep
                // whatever progress the server sent.
                if (studyRecords != null && studyRecords.size() > 0){
                    Map<String, String> dataMap = new HashMap<>();
                    for (StudyRecord_Live s : studyRecords){
                        // Keys have the form liveId_userProductId. If two records share a key, the
                        // later one in the query result overwrites the earlier.
                        dataMap.put(s.getLiveId() + "_" + s.getUserProductId(), s.getProcess());
                    }

                    if (result != null && result.getObj() != null  && result.getObj().getLiveGroupList() != null){
                        List<LiveGroup> dataMs = result.getObj().getLiveGroupList();
                        for (LiveGroup g : dataMs){
                            long groupUserProductId = g.getUserProductId();
                            // A group with userProductId 0 borrows the method's userProductId. For
                            // example, bean 42 in such a group, loaded with userProductId 7, looks
                            // up key "42_7".
                            if (g.getUserProductId() == 0){
                                groupUserProductId = userProductId;
                            }
                            List<LiveBean> beans = g.getChildList();
                            if (beans != null && beans.size() > 0){
                                for (LiveBean b : beans){
                                    // Only beans with a matching record are changed. A bean
                                    // without a record keeps its existing progress.
                                    if (dataMap.containsKey(b.getId() + "_" + groupUserProductId)){
                                        b.setStudyProgress(dataMap.get(b.getId() + "_" + groupUserProductId));
                                    }
                                }
                            }
                        }
                    }
                }
                return result;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Hands the subscription to the base presenter's addSubscrebe as soon as the
                // stream starts, before any item arrives.
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<LiveCourseResponse>() {
            @Override
            public void accept(LiveCourseResponse response) throws Exception {
                // If the view is gone, the result is dropped silently. hideLoading is called
                // before the checks, so every branch below clears the indicator.
                if (getView() != null) {
                    getView().hideLoading();
                    if(response == null){
                        BaseApplication.toast(R.string.data_fetch_fail);
                        return;
                    }else if(response.getCode() == 3001){
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            BaseApplication.toast(response.getMessage());
                        }
                        return;
                    }

                    if (response == null || response.getObj() == null) {
                        BaseApplication.toast(R.string.data_fetch_fail);
                        return;
                    }

                    // Event code 100 carries the full response, with its progress already merged,
                    // to the view.
                    MessageEvent2 event = MessageEvent2.obtain(getView());
                    event.what = 100;
                    event.obj = response;
                    event.send();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getView() != null) {
                    getView().hideLoading();
                    // Reached for exceptions thrown inside the stream, such as those from the
                    // database query or the response cast. Load failures are handled through code
                    // 3001 instead.
                    BaseApplication.toast(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void requestLiveParam(int consumerType, int liveId, final int liveGroupId, final int type, final int lType, SharkModel sharkModel) {
        // Neither loading nor a request happens without a view or a SharkModel. The order,
        // product, line and season fields all come from the SharkModel.
        if (getView() == null || sharkModel == null) return;
        getView().showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("consumerType", String.valueOf(consumerType));
        map.put("liveId", liveId + "");
        map.put("liveGroupId", liveGroupId + "");
        map.put("orderNo", sharkModel.getOrderNo());
        map.put("productId", sharkModel.getProductId() + "");
        map.put("productLine", sharkModel.getProductLine() + "");
        map.put("seasonId", sharkModel.getSeasonId() + "");
        // userType is always sent as "1" by both live-parameter requests.
        map.put("userType", "1");

        // The raw map goes through NetworkManager.getRequestMap before getLiveParam receives it.
        // The same NetworkManager then runs the Observable and calls the callback.
        Observable<LiveParam> observer = liveApi.getLiveParam(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observer, new RequestCallback2<LiveParam>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(LiveParam liveParam) {
                handleParam(liveParam);
            }

            // The view gets back type, liveId and lType; liveGroupId is only sent with the
            // request.
            public void handleParam(LiveParam liveParam){
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onLiveParamLoaded(liveParam, type, liveId, lType);
                }
            }
            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    BaseApplication.dealWithException(e);
                }
            }
        });
    }

    /**
     * Same request as requestLiveParam, but the order number, product, line and season come from
     * explicit arguments instead of a SharkModel. Only the view is checked before loading is
     * shown.
     */
    public void requestLiveParamByOrder(int consumerType, int liveId, final int liveGroupId,final int type, final int lType, String learnOrderNo, long productId, int productLine, int seasonId){
        if (getView() == null)return;
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("consumerType", String.valueOf(consumerType));
        map.put("liveId", liveId + "");
        map.put("liveGroupId", liveGroupId + "");
        map.put("orderNo", learnOrderNo);
        map.put("productId", productId + "");
        map.put("productLine", productLine + "");
        map.put("seasonId", seasonId + "");
        map.put("userType", "1");

        Observable<LiveParam> observer = liveApi.getLiveParam(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observer, new RequestCallback2<LiveParam>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(LiveParam liveParam) {
                handleParam(liveParam);
            }

            // Like requestLiveParam, it returns the caller's type, liveId and lType with the
            // result, so the view can tell which live it asked about.
            public void handleParam(LiveParam liveParam){
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onLiveParamLoaded(liveParam, type, liveId, lType);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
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

    /**
     * Sends the report without checking the view or showing loading. None of the callbacks act on
     * the response or on an error.
     */
    @Override
    public void reportLiveOrder(long liveId, String orderNo, long productId) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("liveId", liveId + "");
        map.put("orderNo", orderNo);
        map.put("productId", productId + "");

        Observable<BaseResponseMode> observable = liveApi.reportLiveOrder(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                handleReport(baseResponseMode);
            }

            private void handleReport(BaseResponseMode obj) {

            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
