/*
 * Fetches a sentence detail for a node and reports the outcome to the attached view by posting a
 * MessageEvent2, with distinct what codes for success and failure. loadDetail shows the loading
 * indicator, the network callback hides it, and both callbacks drop the result when the view has
 * been detached.
 */
package com.ixleria.android.kouyu.sentence;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.kouyu.KouyuApi;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Loads a sentence detail and passes the result to the view as a MessageEvent2 rather than by a
 * direct call.
 */
class SentenceDetailPresenter extends BasePresenter<BaseView> {

    private KouyuApi.Service repository = KouyuApi.getService();

    public void loadDetail(long nodeId, Map<String, String> params) {
        getView().showLoading();
        // The caller's map is modified in place with the user's sid, so it must be non-null and
        // mutable.
        params.put("sid", UserUtils.getSid());
        Observable<SenDetailResponse> flowable = repository.fetchDetail(nodeId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(flowable, new RequestCallback2<SenDetailResponse>() {

            @Override
            public void requestSuccess(SenDetailResponse result) {
                onDetailLoaded(result);
            }

            public void onDetailLoaded(SenDetailResponse data) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                MessageEvent2 event = MessageEvent2.obtain(getView());
                // The success event carries the response in obj; the error event below sends no
                // payload.
                event.what = 10023;
                event.obj = data;
                event.send();
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // The exception is handled globally before the view check, so it is processed even
                // after the view detaches.
                BaseApplication.dealWithException(exception);
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 100231;
                event.send();
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

}
