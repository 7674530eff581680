/*
 * Fetches a product's trailer ad and sends a survey close to the server through RxJava. The
 * requests run on the io scheduler and their results come back on the main thread. Both trailer
 * entry points fill a parameter map, and loadTrailer adds the session id, turns the map into
 * NetworkManager's request map and calls getTrailerAd with an id in the path. Subscriptions go
 * through addSubscrebe, so BasePresenter holds them. Failures are swallowed in both calls: the
 * view gets no message and keeps no trailer.
 */
package com.ixleria.android.course;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.model.VideoTrailer;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import net.ixleria.lib.net.NetworkManager;

/**
 * Loads a product's trailer ad (handed to the view, if one is attached, as message 10060 with the
 * VideoTrailer in obj) and sends the survey close to the server; that answer is not shown.
 */
public class CourseTrailerPresenterImpl extends BasePresenter<BaseView> implements CourseTrailerPresenter {

    @Override
    public void loadTrailerVideo(boolean isLive, boolean isClass, long userProductId, long productId, String orderNo, int courseType) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", String.valueOf(productId));
        params.put("orderNo", orderNo);
        params.put("isLive", String.valueOf(isLive));
        params.put("isClass", String.valueOf(isClass));
        params.put("courseType", String.valueOf(courseType));
        loadTrailer(userProductId, params);
    }

    @Override
    public void loadTrailerByOrder(String orderNo, long productId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        loadTrailer(productId, params);
    }

    private void loadTrailer(long id, Map<String, String> params) {
        // The session id is written into the caller's map, so both entry points send it.
        params.put("sid", UserUtils.getSid());
        addSubscrebe(IxleriaApi.getService()
                .getTrailerAd(id, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoTrailer>() {
                    @Override
                    public void accept(VideoTrailer trailer) {
                        // The view can be detached by the time the answer arrives; the trailer is
                        // then dropped.
                        if (getView() != null) {
                            MessageEvent2 event = MessageEvent2.obtain(getView());
                            event.what = 10060;
                            event.obj = trailer;
                            event.send();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void closeQuestionnaire(long userProductId, String orderNo, int surveyId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        addSubscrebe(IxleriaApi.getService()
                .closeSurvey(userProductId, orderNo, surveyId,
                        NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseMode>() {
                    @Override
                    public void accept(BaseResponseMode response) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }
}
