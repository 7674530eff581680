/*
 * Sends a resume-course request to the main API and reports the outcome to the attached view.
 * recoverCourse puts the session id, order number and product id into a map and passes it through
 * NetworkManager.getRequestMap. It then runs the resulting Observable with requestByRxJava. On
 * success a MessageEvent2 of type 0 goes to the view. On error the view shows the error message
 * and hides its loading state, if it is still attached.
 */
package com.ixleria.android.home.course.unavailable.recovery;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CourseRecoveryPresenter extends RecoveryBasePresenter {

    private MainApiProvider.MainApi api;

    public CourseRecoveryPresenter() {
        api = MainApiProvider.getMainApi();
    }

    @Override
    public void recoverCourse(String orderNo, long productId) {

        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("orderNo", orderNo);
        // Concatenating with "" turns the long into its decimal text, for example 1024L becomes
        // "1024".
        params.put("productId", productId + "");

        Observable<BaseResponseMode> observable = api.resumeDropout(NetworkManager.getInstance(IxleriaApp.getInstance())
                .getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new RequestCallback2() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object o) {
                // The response body is not inspected; any successful response is turned into the
                // same type 0 event.
                handleResponse((BaseResponseMode) o);
            }

            public void handleResponse(BaseResponseMode res) {
                MessageEvent2 messageEvent = MessageEvent2.obtain(getView());
                messageEvent.type = 0;
                messageEvent.send();
            }


            @Override
            public void onRequestError(IxleriaException ex) {
                // The view can be detached by the time the response arrives, for example after the
                // activity is destroyed, so it is checked before toasting. Loading is hidden here
                // because the caller shows it before starting the request.
                if (getView() != null) {
                    getView().toast(ex.getErrorMessage());
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
