/*
 * Fetches the course list from the server through the shared NetworkManager and forwards the
 * result or the error to the callback. The request map holds only the session id. Once sent, the
 * outcome comes back through RequestCallback2, whose success and error methods map onto the
 * LoadCallback methods.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CourseListRemoteSource implements CourseListSource<CourseListResponse> {
    private MainApiProvider.MainApi api = MainApiProvider.getMainApi();

    @Override
    public void load(final LoadCallback<CourseListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());

        // getRequestMap turns the sid parameter into the final request map before the API call is
        // built.
        Observable<CourseListResponse> responseFlowable = api.getCourseList(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(responseFlowable, new RequestCallback2<CourseListResponse>() {
            @Override
            public void requestSuccess(CourseListResponse response) {
                handleResponse(response);
            }

            public void handleResponse(CourseListResponse response) {
                if (callback != null) {
                    // A null response is passed on unchanged; CourseListLoader is the one that
                    // turns it into a failure.
                    callback.onLoadSuccess(response);
                }
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (callback != null) {
                    callback.onLoadFail(e);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
