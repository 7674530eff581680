/*
 * Declares the Retrofit service for the spoken-English lesson endpoints and hands out one shared
 * instance built from the app's NetworkManager. Both calls are form-encoded POSTs with the id in
 * the path and the request fields in the map.
 */
package com.ixleria.android.kouyu;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.model.SenLessonsResponse;

import net.ixleria.lib.net.NetworkManager;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The spoken-English lessons of the server.
 */
public class KouyuApi {

    public interface Service {
        @FormUrlEncoded
        @POST("/ixleria/phonetic/sentence/detail/{nodeId}")
        Observable<SenDetailResponse> fetchDetail(@Path("nodeId") long nodeId, @FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ixleria/phonetic/sentence/lessons/{productId}")
        Observable<SenLessonsResponse> fetchLessons(@Path("productId") long productId, @FieldMap Map<String, String> map);
    }

    /**
     * Holder idiom: the service is created once, when getService first loads this class, with
     * thread safety from class initialisation.
     */
    private static final class Holder {
        private static final Service service = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRetrofit().create(Service.class);
    }

    public static Service getService() {
        return Holder.service;
    }
}
