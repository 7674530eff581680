/*
 * Both loads build a form with the session id and user product id, with the product type added for
 * courses. They create the Retrofit API from NetworkManager and pass the call to send. send parses
 * the body with Gson, saves the raw JSON as the course cache when the answer succeeds, and runs
 * the request through requestByRxJava. A success becomes event 10002 for the view, and a failure
 * becomes a toast of the error message.
 */
package com.ixleria.android.course.generalcourse;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Loads a general product's course tree from the server, keeps the answer as the course cache,
 * and sends it to the view as event 10002 (in type and code; data: the GeneralCourseResponse); an elective course's
 * own courses likewise.
 */
public class GeneralCourseRequester extends GeneralCoursePresenter {

    /** The course-list request. */
    public interface GeneralCourseApi {
        /**
         * The map goes in the POST body as form fields, and the path segments come from productId
         * and orderNo.
         */
        @FormUrlEncoded
        @POST("/ixleria/general/course/{productId}/{orderNo}")
        Observable<ResponseBody> getCourses(@Path("productId") long productId, @Path("orderNo") String orderNo,
                                            @FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ixleria/general/elective/{productId}/{courseId}")
        Observable<ResponseBody> getElectiveCourses(@Path("productId") long productId, @Path("courseId") long courseId,
                                                    @FieldMap Map<String, String> map);
    }

    @Override
    public void getElectiveCourses(String userId, long userProductId, long productId, long courseId, boolean refresh) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("userProductId", String.valueOf(userProductId));
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        send(userProductId, manager.getRetrofit().create(GeneralCourseApi.class).getElectiveCourses(productId, courseId, manager.getRequestMap(map)));
    }

    @Override
    public void refreshElectiveCourses(String userId, long userProductId, long productId, long courseId, boolean refresh) {
        // Sends the same request as getElectiveCourses, with the same arguments.
        getElectiveCourses(userId, userProductId, productId, courseId, refresh);
    }

    @Override
    public void getCourses(int productType, String userId, final long userProductId, long productId, String orderNo, boolean refresh) {
        // Delegates to the public requestCourses, which callers can also use directly.
        requestCourses(productType, userId, userProductId, productId, orderNo, refresh);
    }

    public void requestCourses(int productType, String userId, final long userProductId, long productId, String orderNo, boolean refresh) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("userProductId", String.valueOf(userProductId));
        map.put("productType", String.valueOf(productType));
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        send(userProductId, manager.getRetrofit().create(GeneralCourseApi.class).getCourses(productId, orderNo, manager.getRequestMap(map)));
    }

    private void send(final long userProductId, Observable<ResponseBody> call) {
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        Observable<GeneralCourseResponse> request = call
                .map(new Function<ResponseBody, GeneralCourseResponse>() {
                    @Override
                    public GeneralCourseResponse apply(ResponseBody body) throws Exception {
                        // The body can be read only once, so the text is kept both for Gson and
                        // for the cache.
                        String json = body.string();
                        GeneralCourseResponse response = new Gson().fromJson(json, GeneralCourseResponse.class);
                        // Only code 0 with an obj is cached, keyed by the user product id and the
                        // course id in obj. An answer with another code is still returned but
                        // leaves the cache as it was.
                        if (response.getCode() == 0 && response.getObj() != null) {
                            new GeneralCourseRequest().saveCacheJson(userProductId, response.getObj().getCourseId(), json);
                        }
                        return response;
                    }
                });
        addSubscrebe(manager.requestByRxJava(request, new RequestCallback2<GeneralCourseResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(GeneralCourseResponse response) {
                // The event is sent whatever the response code, so the view has to check the code
                // itself.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.type = 10002;
                event.code = 10002;
                event.data = response;
                event.send();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The error is shown only while a view is attached.
                if (getView() != null) {
                    getView().toast(e.getErrorMessage());
                }
            }
        }));
    }
}
