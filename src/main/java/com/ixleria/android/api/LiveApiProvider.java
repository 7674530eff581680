package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.course.live.model.LiveCourseResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class LiveApiProvider {

    /**
     * This is the initialization-on-demand holder idiom. The JVM runs this static initializer only
     * when getLiveApi() first reads the field, and class initialization is thread-safe. The proxy
     * is thus built exactly once, without explicit locking.
     */
    private static class LiveApiHolder{
        /**
         * If creation throws here, the first call fails with ExceptionInInitializerError. Every
         * later getLiveApi() call then fails with NoClassDefFoundError, and there is no retry. It
         * also depends on BaseApplication already being available.
         */
        private static final LiveApi api = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(LiveApi.class);
    }

    public static LiveApi getLiveApi(){
        return LiveApiHolder.api;
    }

    /**
     * seasonId and productLine are ints, productId is a long, and orderNo is a String that gets
     * URL-encoded. For example, getLiveCourses(3, 7, map) posts to
     * /ixleria/catalog/service/live/v1/3/7. Null path values and null map entries are rejected
     * before sending.
     */
    public interface LiveApi{

        /**
         * 直播列表
         * @param seasonId 季度id
         * @param productLine 产品线
         * @param map
         * @return
         */
        @POST("/ixleria/catalog/service/live/v1/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getLiveCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> map);

        /**
         * liveqj 直播列表
         * @param productId 产品Id
         * @param productLine 产品线
         * @param map
         * @return
         */
        @POST("/ixleria/catalog/service/liveqj/v1/{productId}/{productLine}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getLiveQjCourses(@Path("productId") long productId, @Path("productLine") int productLine, @FieldMap Map<String, String> map);

        /**
         * 按订单的直播列表
         * @param productId
         * @param orderNo
         * @param map
         * @return
         */
        @POST("/ixleria/live/v5/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getLiveCoursesByOrder(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);


        /**
         * 直播日历
         * @param map
         * @return
         */
        @POST("/ixleria/my/live/calendar")
        @FormUrlEncoded
        Observable<LiveCalendarResponse> getLiveCalendar(@FieldMap Map<String, String> map);

        /**
         * 选修课直播列表
         * @param seasonId
         * @param productLine
         * @param map
         * @return
         */
        @POST("/ixleria/catalog/option/live/v1/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getLiveOptionCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> map);

        /**
         * 通用直播列表
         * @param productId
         * @param orderNo
         * @param map
         * @return
         */
        @POST("/ixleria/tongyong/live/v8/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getTongyongLiveCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

        /**
         * 会员直播列表
         * @param seasonId
         * @param productLine
         * @param map
         * @return
         */
        @POST("/ixleria/catalog/service/liveqj/member/v1/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getLiveQjMemberCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> map);

        /**
         * 直播服务列表
         * @param productId
         * @param orderNo
         * @param map
         * @return
         */
        @POST("/ixleria/service/live/v1/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getServiceLiveCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

        /**
         * 选修直播列表
         * @param productId
         * @param orderNo
         * @param map
         * @return
         */
        @POST("/ixleria/option/live/v1/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getOptionLiveCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

        /**
         * 直通车直播列表
         * @param productId
         * @param orderNo
         * @param map
         * @return
         */
        @POST("/ixleria/directTrain/live/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<LiveCourseResponse> getDirectTrainLiveCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

    }

}
