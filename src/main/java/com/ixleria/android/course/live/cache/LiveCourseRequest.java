package com.ixleria.android.course.live.cache;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.LoadListener;
import com.ixleria.android.course.live.model.LiveCourseResponse;

import net.ixleria.lib.net.IxleriaException;

/**
 * Loads a course's live groups: from the local cache unless a refresh is asked for, else from the
 * server, whose answer is cached; a failed server load falls back to the cache.
 */
public class LiveCourseRequest {

    private final int courseType;
    private final long productId;
    private final String orderNo;
    private final int seasonId;
    private final int productLine;
    private final LiveCourseCache cache;

    public LiveCourseRequest(int courseType, String userId, long userProductId, long productId, String orderNo, int seasonId, int productLine, String title) {
        this.courseType = courseType;
        this.productId = productId;
        this.orderNo = orderNo;
        this.seasonId = seasonId;
        this.productLine = productLine;
        cache = new LiveCourseCache(courseType, userId, userProductId, seasonId, productLine, title);
    }

    public void load(final LoadListener listener, boolean refresh) {
        if (!refresh) {
            LiveCourseResponse cached = cache.queryLiveCourse();
            if (cached != null) {
                listener.onLoadSuccess(cached);
                return;
            }
        }
        new LiveCourseRequest2(courseType, productId, orderNo, seasonId, productLine).requestLiveCourse(new LoadCallback<LiveCourseResponse>() {
            @Override
            public void onLoadSuccess(LiveCourseResponse data) {
                cache.saveLiveCourse(data);
                listener.onLoadSuccess(data);
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                LiveCourseResponse cached = cache.queryLiveCourse();
                if (cached != null) {
                    listener.onLoadSuccess(cached);
                } else {
                    listener.onLoadFail(e);
                }
            }
        });
    }
}
