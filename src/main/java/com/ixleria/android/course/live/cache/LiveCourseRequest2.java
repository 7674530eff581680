/*
 * Fetches a live-course listing from the server. The constructor gets the LiveApi service;
 * requestLiveCourse picks one endpoint by liveCourseType, passes the ids that endpoint takes plus
 * a request map carrying the session id, and hands the resulting Observable to
 * NetworkManager.requestByRxJava. Results and errors go only to the LoadCallback; nothing here
 * writes to the local cache. The callback type matches LiveCourseCache.loadLiveCourse, so one
 * listener can take both cached and fetched listings.
 */
package com.ixleria.android.course.live.cache;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.LiveApiProvider;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCourseRequest2 {
    private LiveApiProvider.LiveApi apiService;
    private int liveCourseType;
    private String orderNo;
    private long productId;
    private int seasonId;
    private int productLine;

    /**
     * All five values are stored as given, but each endpoint reads only the two its type needs,
     * and the rest are ignored for that type.
     */
    public LiveCourseRequest2(int liveCourseType, long productId, String orderNo, int seasonId, int productLine) {
        this.liveCourseType = liveCourseType;
        this.orderNo = orderNo;
        this.productId = productId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        apiService = LiveApiProvider.getLiveApi();
    }

    public void requestLiveCourse(final LoadCallback<LiveCourseResponse> callback) {
        // Every endpoint receives whatever NetworkManager.getRequestMap returns for this one-entry
        // map holding the sid.
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        Observable<LiveCourseResponse> observable = null;
        // Types 1001, 1002, 1013, 1003, 1005 and 1012 send productId and orderNo. Types 1004, 1006
        // and 1010 send seasonId and productLine. Type 1011 sends productId with productLine. 1002
        // and 1013 share one endpoint.
        if (liveCourseType == 1001) {
            observable = apiService.getLiveCoursesByOrder(productId, orderNo,
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1002 || liveCourseType == 1013) {
            observable = apiService.getTongyongLiveCourses(productId, orderNo, NetworkManager.getInstance(
                    BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1003) {
            observable = apiService.getServiceLiveCourses(productId, orderNo,
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1004) {
            observable = apiService.getLiveCourses(seasonId, productLine,
                    NetworkManager.getInstance(
                            BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1005) {
            observable = apiService.getOptionLiveCourses(productId, orderNo,
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1006) {
            observable = apiService.getLiveOptionCourses(seasonId, productLine,
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1010) {
            observable = apiService.getLiveQjMemberCourses(seasonId, productLine,
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1011) {
            observable = apiService.getLiveQjCourses(productId, productLine,
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        } else if (liveCourseType == 1012) {
            observable = apiService.getDirectTrainLiveCourses(productId, orderNo,
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        } else {
            // Any other type fails at once with code 0 and an empty message, and returns before a
            // request is made, so requestByRxJava is never reached.
            if (null != callback) {
                callback.onLoadFail(new IxleriaException(0, ""));
            }
            return;
        }
        // The pre and complete hooks are empty, so the caller hears only about the error or the
        // success.
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2() {

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (null != callback) {
                    callback.onLoadFail(e);
                }
            }

            @Override
            public void requestSuccess(Object obj) {
                // The cast holds for every branch because each endpoint was assigned to an
                // Observable<LiveCourseResponse>.
                handleResponse((LiveCourseResponse) obj);
            }

            // With a null callback, both success and error are no-ops: the request still runs but
            // its result is discarded.
            public void handleResponse(LiveCourseResponse response) {
                if (null != callback) {
                    callback.onLoadSuccess(response);
                }
            }
        });
    }
}
