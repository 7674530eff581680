package com.ixleria.android.course.kaoyan.request;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Loads the courses of one season and product line of the user from the server, on the caller's
 * thread. The server knows the user by the session id; the request type and refresh flag change
 * nothing here.
 */
public class KaoYanCourseRequest {

    private final int seasonId;
    private final int productLine;

    public KaoYanCourseRequest(int requestType, String userId, int seasonId, int productLine) {
        this.seasonId = seasonId;
        this.productLine = productLine;
    }

    public void load(LoadCallback callback, boolean refresh) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", UserUtils.getSid());
        KaoYanCourseResponse response;
        try {
            response = MainApiProvider.getMainApi().getKaoYanCourses(seasonId, productLine,
                    NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramMap)).blockingFirst();
        } catch (RuntimeException e) {
            callback.onLoadFail(new IxleriaException(IxleriaException.NETWORK_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        if (response.getCode() != 0) {
            callback.onLoadFail(new IxleriaException(response.getCode(), response.getMessage()));
        } else {
            callback.onLoadSuccess(response);
        }
    }
}
