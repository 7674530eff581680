/*
 * Lazily builds one Retrofit implementation of the live-lesson API on the network library's shared
 * Retrofit and hands the same object to every caller. The four endpoints are form-encoded POSTs
 * returning RxJava observables; the field maps carry the request parameters, and the evaluation
 * query also puts the product id into its path.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.course.live.model.LiveEvaluateResponse;
import com.ixleria.android.course.live.model.LiveParam;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit services created on the app's network library, like {@link LiveApiProvider}.
 */
public class ServiceFactory {

    private static LiveApiService liveApiService;

    /**
     * Synchronized so two first callers cannot both create the service; after the first call the
     * cached instance is returned as is.
     */
    public static synchronized LiveApiService getLiveApiService() {
        if (liveApiService == null) {
            liveApiService = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(LiveApiService.class);
        }
        return liveApiService;
    }

    /**
     * Each method returns an Observable that sends nothing until it is subscribed, for example
     * through the network manager's requestByRxJava.
     */
    public interface LiveApiService {

        /** 直播参数 */
        @POST("/product/queryLiveParams")
        @FormUrlEncoded
        Observable<LiveParam> getLiveParam(@FieldMap Map<String, String> map);

        /** 直播进入时上报订单 */
        @POST("/ixleria/live/order/report")
        @FormUrlEncoded
        Observable<BaseResponseMode> reportLiveOrder(@FieldMap Map<String, String> map);

        /** 我的直播评价 */
        @POST("/ixleria/live/evaluate/{productId}")
        @FormUrlEncoded
        Observable<LiveEvaluateResponse> getLiveEvaluate(@Path("productId") long productId, @FieldMap Map<String, String> map);

        /** 提交直播评价 */
        @POST("/ixleria/live/evaluate/submit")
        @FormUrlEncoded
        Observable<BaseResponseMode> submitLiveEvaluate(@FieldMap Map<String, String> map);
    }
}
