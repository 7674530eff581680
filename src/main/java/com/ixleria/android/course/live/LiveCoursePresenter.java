package com.ixleria.android.course.live;

import com.ixleria.android.model.SharkModel;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.utils.UserUtils;

/**
 * Loads live lists and the room parameters of a live for a {@link LiveCourseView}.
 */
public abstract class LiveCoursePresenter extends BasePresenter<LiveCourseView> {

    public abstract void loadLiveCourses(int courseType, String userId, long userProductId, long productId, String orderNo, int seasonId, int productLine, String title, boolean refresh);

    public abstract void requestLiveParam(int consumerType, int liveId, int liveGroupId, int type, int lType, SharkModel sharkModel);

    public abstract void reportLiveOrder(long liveId, String orderNo, long productId);

    /** After the room opened, tells the server which order the live was entered from. */
    public void checkLiveRoom(int liveId, String orderNo, long productId) {
        reportLiveOrder(liveId, orderNo, productId);
    }

    /** The order report under the name MainActivity uses once a live was watched. */
    public void updateLessonStatus(int liveId, String orderNo, long productId) {
        reportLiveOrder(liveId, orderNo, productId);
    }

    /** The room-parameter request under the name RecentlyLiveView uses. */
    public void playLive(int consumerType, int liveId, int liveGroupId, int type, int lType, SharkModel sharkModel) {
        requestLiveParam(consumerType, liveId, liveGroupId, type, lType, sharkModel);
    }

    /** Reloads the direct-train (1012) lives of an order. */
    public void loadLives(int page, String orderNo, long productId) {
        loadLiveCourses(1012, UserUtils.getUserId(), 0, productId, orderNo, 0, 0, "", true);
    }
}
