package com.ixleria.android.oldclass.request;

import com.google.gson.Gson;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.ixleria.android.oldclass.model.IxleriaResponse;

/**
 * The course answer of an old-style class account as cached on the device (course cache under
 * the account id, course id 0).
 */
public class IxleriaCourseRequest {

    private final long accountId;

    public IxleriaCourseRequest(String userId, long accountId) {
        this.accountId = accountId;
    }

    /** The cached answer, or null. */
    public IxleriaResponse load() {
        String json = new GeneralCourseRequest().getCacheJson(accountId, 0);
        return json == null ? null : new Gson().fromJson(json, IxleriaResponse.class);
    }
}
