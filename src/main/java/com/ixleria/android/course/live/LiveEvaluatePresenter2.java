/*
 * Fetches and submits evaluations for a live lesson and reports each outcome to the view as a
 * MessageEvent2 with its own what code. A fetch sends 10034 with the response, or 10035 with null
 * on error. A submit sends 10036 on success, or 10037 with null on error. Both requests run
 * through NetworkManager: onRequestPre shows loading, and each handler hides it before sending its
 * event. Only the hideLoading calls check for a view; the event is obtained and sent whatever
 * getView() returns.
 */
package com.ixleria.android.course.live;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ServiceFactory;
import com.ixleria.android.course.live.model.LiveEvaluateResponse;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveEvaluatePresenter2 extends LiveEvaluatePresenter{

    /**
     * One service instance per presenter, shared by the fetch and the submit.
     */
    private ServiceFactory.LiveApiService liveApi = ServiceFactory.getLiveApiService();

    @Override
    public void fetchEvaluate(int liveId, int liveGroupId, long productId) {
        Map<String,String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("productId", productId + "");
        map.put("liveId", liveId + "");
        map.put("liveGroupId", liveGroupId + "");

        // productId goes to getLiveEvaluate twice: as its own argument and inside the parameter
        // map.
        Observable<LiveEvaluateResponse> observer = liveApi.getLiveEvaluate(productId,NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observer, new RequestCallback2<LiveEvaluateResponse>() {
            @Override
            public void onRequestPre() {
                // Loading is shown in onRequestPre, not before the request is built. If there is
                // no view at that moment, no indicator appears.
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void requestSuccess(LiveEvaluateResponse liveEvaluateResponse) {
                handleEvaluate(liveEvaluateResponse);
            }

            private void handleEvaluate(LiveEvaluateResponse response){
                if (getView() != null) {
                    getView().hideLoading();
                }
                // Sent even when getView() returned null, because only the line above checks the
                // view.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 10034;
                event.obj = response;
                event.send();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                // The failure event carries null, so the receiver tells the outcome apart by code
                // 10035 alone. The exception itself is not passed on.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 10035;
                event.obj = null;
                event.send();
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    @Override
    public void submitEvaluate(int liveId, int liveGroupId, long productId, String content, int score) {

        Map<String,String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("liveId", liveId + "");
        map.put("liveGroupId", liveGroupId + "");
        map.put("productId", productId + "");
        // The content is sent as given. The score is turned into a decimal string, so 4 becomes
        // "4".
        map.put("evaluateContent", content);
        map.put("evaluateScore", score + "");

        Observable<BaseResponseMode> observer = liveApi.submitLiveEvaluate(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observer, new RequestCallback2<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                handleSubmit(baseResponseMode);
            }

            private void handleSubmit(BaseResponseMode response){
                if (getView() != null) {
                    getView().hideLoading();;
                }
                MessageEvent2 event = MessageEvent2.obtain(getView());
                // The success event carries no obj; the code 10036 alone signals that the
                // submission went through.
                event.what = 10036;
                event.send();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                // Code 10037 with a null obj, mirroring 10035 for the fetch. The exception itself
                // is not passed on.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 10037;
                event.obj = null;
                event.send();
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
