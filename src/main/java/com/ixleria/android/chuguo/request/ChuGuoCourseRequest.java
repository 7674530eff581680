package com.ixleria.android.chuguo.request;

import com.google.gson.Gson;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;

/**
 * The course answer of a study-abroad exam product as cached on the device (course cache of its
 * user product, course id 0).
 */
public class ChuGuoCourseRequest {

    private final long userProductId;

    public ChuGuoCourseRequest(String userId, long userProductId) {
        this.userProductId = userProductId;
    }

    /** The cached answer, or null. */
    public ChuGuoCourseResponse load() {
        String json = new GeneralCourseRequest().getCacheJson(userProductId, 0);
        return json == null ? null : new Gson().fromJson(json, ChuGuoCourseResponse.class);
    }
}
