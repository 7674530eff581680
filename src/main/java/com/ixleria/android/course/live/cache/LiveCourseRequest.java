/*
 * load is the single entry point. Without refresh, a cache hit is delivered at once and no request
 * is made. Otherwise one request is sent. Its callback either caches and delivers the answer, or
 * on failure delivers the cached answer, reporting the error only when the cache is empty too. The
 * course type picks both the cache query and the request path: old-class types use the
 * account-keyed cache query and the main API, and all others use the cache's plain query and
 * LiveCourseRequest2.
 */
package com.ixleria.android.course.live.cache;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.LoadListener;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Loads a course's live groups: from the local cache unless a refresh is asked for, else from the
 * server, whose answer is cached; a failed server load falls back to the cache. An old-class
 * account's lives (course types 1007, 1008 and 1009) come from the main API with the account id in
 * the user product id's place.
 */
public class LiveCourseRequest {

    private final int courseType;
    private final long userProductId;
    private final long productId;
    private final String orderNo;
    private final int seasonId;
    private final int productLine;
    /**
     * Built from course type, user, user product id, season, line and title. Both cache reads and
     * the write go through it.
     */
    private final LiveCourseCache cache;

    public LiveCourseRequest(int courseType, String userId, long userProductId, long productId, String orderNo, int seasonId, int productLine, String title) {
        this.courseType = courseType;
        this.userProductId = userProductId;
        this.productId = productId;
        this.orderNo = orderNo;
        this.seasonId = seasonId;
        this.productLine = productLine;
        cache = new LiveCourseCache(courseType, userId, userProductId, seasonId, productLine, title);
    }

    public void load(final LoadListener listener, boolean refresh) {
        // With refresh true, the cache is skipped on the way in but still used as the fallback on
        // failure.
        if (!refresh) {
            LiveCourseResponse cached = cached();
            if (cached != null) {
                listener.onLoadSuccess(cached);
                return;
            }
        }
        LoadCallback<LiveCourseResponse> callback = new LoadCallback<LiveCourseResponse>() {
            @Override
            public void onLoadSuccess(LiveCourseResponse data) {
                // Saved before delivery, so a later load without refresh gets this answer from the
                // cache.
                cache.saveLiveCourse(data);
                listener.onLoadSuccess(data);
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                LiveCourseResponse cached = cached();
                if (cached != null) {
                    listener.onLoadSuccess(cached);
                } else {
                    listener.onLoadFail(e);
                }
            }
        };
        if (isOldClass()) {
            requestOldClassLive(callback);
        } else {
            // The user product id is not sent on this path; product, order, season and line are.
            new LiveCourseRequest2(courseType, productId, orderNo, seasonId, productLine).requestLiveCourse(callback);
        }
    }

    private boolean isOldClass() {
        return courseType == 1007 || courseType == 1008 || courseType == 1009;
    }

    private LiveCourseResponse cached() {
        // Old-class answers are looked up by the account id held in userProductId.
        return isOldClass() ? cache.queryKLiveCourse(userProductId) : cache.queryLiveCourse();
    }

    /** 1007 asks for the account's lives, 1008 (with services) and 1009 (the service grid's entry) for them with services. */
    private void requestOldClassLive(final LoadCallback<LiveCourseResponse> callback) {
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        Map<String, String> map = new HashMap<>();
        // The sid goes into the map handed to NetworkManager's getRequestMap.
        map.put("sid", UserUtils.getSid());
        Observable<KLiveCourseResponse> observable = courseType == 1007
                ? MainApiProvider.getMainApi().getOldClassLive(userProductId, manager.getRequestMap(map))
                : MainApiProvider.getMainApi().getOldClassLiveWithService(userProductId, manager.getRequestMap(map));
        manager.requestByRxJava(observable, new RequestCallback2<KLiveCourseResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(KLiveCourseResponse data) {
                // A KLiveCourseResponse is a LiveCourseResponse, so it goes through the same
                // caching callback.
                callback.onLoadSuccess(data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                callback.onLoadFail(e);
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
