/*
 * Declares the app's HTTP endpoints as a Retrofit interface and hands out one shared
 * implementation of it. getService builds that implementation on first use from the Retrofit
 * instance held by NetworkManager, so every endpoint shares its base URL, client and converters.
 * Most methods post form fields from a string map and return an RxJava Observable, so no request
 * goes out until a caller subscribes. The two evaluation endpoints instead send one multipart part
 * plus query parameters, and the server-time endpoint returns a Retrofit Call.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialListResponse;
import com.ixleria.android.kouyu.model.SentResponse;
import com.ixleria.android.kouyu.spoken.model.WordResponse;
import com.ixleria.android.model.AdAdvertModel;
import com.ixleria.android.model.BinsResponse;
import com.ixleria.android.model.GetShareInfo;
import com.ixleria.android.model.InitParam;
import com.ixleria.android.model.IsEvaluationApp;
import com.ixleria.android.model.IsWatchShareCourse;
import com.ixleria.android.model.LianTong;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.ShareCourseList;
import com.ixleria.android.model.ShareTimes;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.UnReadFeedBackResponse;
import com.ixleria.android.model.VideoTrailer;
import com.ixleria.android.netease.DoMain;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.ucenter.model.WxPayParams;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Holds only static members; callers reach the endpoints through getService rather than an
 * instance of this class.
 */
public class IxleriaApi {
    /**
     * Cached service proxy; null until the first getService call, then reused for the life of the
     * process.
     */
    private static ApiService instance;

    /**
     * Builds the proxy from the application context's NetworkManager Retrofit on the first call
     * and returns the cached one afterwards, so if NetworkManager later returns a different
     * Retrofit this proxy keeps using the first one.
     */
    public static ApiService getService() {
        if (instance == null) {
            instance = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(ApiService.class);
        }
        
        return instance;
    }

    public interface ApiService {
        @POST("/ixleria/verify/weixin_pay")
        @FormUrlEncoded
        Observable<WxPayParams> getWeixinPay(@FieldMap Map<String, String> map);

        /**
         * Both path values are URL-encoded into their segments, so getSurvey(12, "A1", map) posts
         * to /ixleria/survey/12/A1 with the map as form fields.
         */
        @POST("/ixleria/survey/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<SurveyModel> getSurvey(@Path("productId") long userProductId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * The int passed as closeType fills the {surveyId} segment; the long and String fill
         * {productId} and {orderNo} as in getSurvey.
         */
        @POST("/ixleria/close/survey/{productId}/{orderNo}/{surveyId}")
        @FormUrlEncoded
        Observable<BaseResponseMode> closeSurvey(@Path("productId") long userProductId, @Path("orderNo") String orderNo, @Path("surveyId") int closeType, @FieldMap Map<String, String> params);


        /**
         * 获取产品的广告
         */
        @POST("/ixleria/product/trailer/ad/{productId}")
        @FormUrlEncoded
        Observable<VideoTrailer> getTrailerAd(@Path("productId") long userProductId, @FieldMap Map<String, String> params);

        /**
         * Form post of the given parameters; the response is parsed into InitParam by the
         * converters configured on the shared Retrofit.
         */
        @POST("/ci/init/v4")
        @FormUrlEncoded
        Observable<InitParam> getInitParams(@FieldMap Map<String, String> params);

        /**
         * Multipart request: the params travel in the URL query string, and the body carries only
         * the given part, which the caller must build with its own name and media type.
         */
        @POST("/ixleria/phonetic/words/eval")
        @Multipart
        Observable<WordResponse> evaluateWord(@QueryMap Map<String, String> params, @Part MultipartBody.Part part);


        /**
         * Same shape as evaluateWord, posting the part to the sentence endpoint and parsing a
         * SentResponse.
         */
        @POST("/ixleria/phonetic/sentence/eval")
        @Multipart
        Observable<SentResponse> evaluateSentence(@QueryMap Map<String, String> params, @Part MultipartBody.Part part);

        /**
         * Returns a plain Call rather than Observable, so callers must execute or enqueue it themselves.
         */
        @POST("/common/get/time")
        @FormUrlEncoded
        Call<ResponseTimeStamp> getServerTime(@FieldMap Map<String, String> params);

        @POST("/ixleria/uploadCache")
        @FormUrlEncoded
        Observable<BaseResponseMode> uploadCache(@FieldMap Map<String, String> params);

        @POST("/class/video/get/hls/plus/key/v1")
        @FormUrlEncoded
        Observable<BinsResponse> getHlsKey(@FieldMap Map<String, String> map);

        @POST("/ci/feedback/collect")
        @FormUrlEncoded
        Observable<BaseResponseMode> collectFeedback(@FieldMap Map<String, String> feedback);

        @POST("/ci/network/check/domains")
        @FormUrlEncoded
        Observable<DoMain> checkDomains(@FieldMap Map<String, String> param);

        @POST("/ixleria/friends/share/isWatch")
        @FormUrlEncoded
        Observable<IsWatchShareCourse> isWatchShareCourse(@FieldMap Map<String, String> map);

        @POST("/ixleria/app/review/check/pop")
        @FormUrlEncoded
        Observable<IsEvaluationApp> checkEvaluationPop(@FieldMap Map<String, String> params);

        @POST("/ixleria/app/review/choose")
        @FormUrlEncoded
        Observable<BaseResponseMode> chooseEvaluation(@FieldMap Map<String, String> params);

        @POST("/ixleria/friends/gift/courseList")
        @FormUrlEncoded
        Observable<ShareCourseList> getShareCourseList(@FieldMap Map<String, String> map);

        @POST("/ixleria/friends/save/share/info")
        @FormUrlEncoded
        Observable<GetShareInfo> saveShareInfo(@FieldMap Map<String, String> map);

        @POST("/ixleria/friends/share/update/status")
        @FormUrlEncoded
        Observable<ShareTimes> updateShareStatus(@FieldMap Map<String, String> params);

        @POST("/ixleria/friends/update/video/status")
        @FormUrlEncoded
        Observable<BaseResponseMode> updateVideoStatus(@FieldMap Map<String, String> params);

        @POST("/ixleria/friends/share/times")
        @FormUrlEncoded
        Observable<ShareTimes> getShareTimes(@FieldMap Map<String, String> params);

        @POST("/class/video/get/host/v1")
        @FormUrlEncoded
        Observable<SiteList> getVideoHost(@FieldMap Map<String, String> map);

        /**
         * 手机学习进度同步接口
         */
        @POST("/product/syncLessonLogs")
        @FormUrlEncoded
        Observable<BaseResponseMode> syncLessonLogs(@FieldMap Map<String, String> map);

        /*****
         * 记录课程学习进度
         */
        @POST("/ixleria/saveProcesses")
        @FormUrlEncoded
        Observable<BaseResponseMode> saveProcesses(@FieldMap Map<String, String> map);

        @POST("/ixleria/live/uservodpro_batch")
        @FormUrlEncoded
        Observable<BaseResponseMode> liveVodProBatch(@FieldMap Map<String, String> map);

        @POST("/ixleria/live/userlivepro")
        @FormUrlEncoded
        Observable<BaseResponseMode> liveUserPro(@FieldMap Map<String, String> map);

        @POST("/ci/unRead/feedbackReply")
        @FormUrlEncoded
        Observable<UnReadFeedBackResponse> getUnreadFeedbackReply(@FieldMap Map<String, String> map);

        /*****
         * 免流 获取视频域名
         */
        @POST("/ixleria/freeflow/video/domain")
        @FormUrlEncoded
        Observable<LianTong> getFreeFlowDomain(@FieldMap Map<String, String> map);

        @POST("/im/team/sharedFiles")
        @FormUrlEncoded
        Observable<StudyMaterialListResponse> getSharedFiles(@FieldMap Map<String, String> params);

        @POST("/im/attachMessage/read")
        @FormUrlEncoded
        Observable<BaseResponseMode> markAttachRead(@FieldMap Map<String, String> params);

        @POST("/ixleria/check/pop/advert")
        @FormUrlEncoded
        Observable<AdAdvertModel> checkPopAdvert(@FieldMap Map<String, String> map);

        @POST("/ixleria/report/advert/log")
        @FormUrlEncoded
        Observable<BaseResponseMode> reportAdvertLog(@FieldMap Map<String, String> params);

    }
}
