package com.ixleria.android.course.live;

import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.mvp.BaseView;

/**
 * A screen that lists lives and enters them: the presenter hands back the room parameters with
 * the request type (1011 live, 1012 replay), the live id and the live's lType the request carried.
 */
public interface LiveCourseView extends BaseView {

    void onLiveParamLoaded(LiveParam liveParam, int type, int liveId, int lType);

    default void loadLives(int page) {
    }
}
