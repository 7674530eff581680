/*
 * Carries the server's answer for a course's live schedule: the obj body pairs the list of live
 * groups with the single nearest live, and both are read through getters only.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.NearestLiveModel;

import java.util.List;

/**
 * The live groups of a course, with the nearest live.
 */
public class LiveCourseResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Java leaves reference fields null, so this list and nearestLive are null when the body
         * omits them.
         */
        private List<LiveGroup> liveGroupList;
        private NearestLiveModel nearestLive;

        public List<LiveGroup> getLiveGroupList() {
            return liveGroupList;
        }

        public NearestLiveModel getNearestLive() {
            return nearestLive;
        }
    }
}
