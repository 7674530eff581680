package com.ixleria.android.api;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.CGBJServiceResponse;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.dayi.model.MessageStateResponse;
import com.ixleria.android.dayi.model.ProblemListResponse;
import com.ixleria.android.dayi.model.QuestionDetailResponse;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.ChangeUserInfoResponse;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.GetUserInfoResponse;
import com.ixleria.android.fudaofuwu.model.AppointmentTutorListResponse;
import com.ixleria.android.fudaofuwu.model.CanceledDetailResponse;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.fudaofuwu.model.CoachFailResponse;
import com.ixleria.android.fudaofuwu.model.CoachReportResponse;
import com.ixleria.android.fudaofuwu.model.CourseNameListResponse;
import com.ixleria.android.fudaofuwu.model.CourseTimeListResponse;
import com.ixleria.android.fudaofuwu.model.RemedialRecordResponse;
import com.ixleria.android.fudaofuwu.model.ReserveInfo;
import com.ixleria.android.fudaofuwu.model.TeacherDetailResponse;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;
import com.ixleria.android.fudaofuwu.reservetime.model.ReserveTimeListResponse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.LastLearningResponse;
import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.model.TopHideModel;

import io.reactivex.Observable;

import java.util.List;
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

/**
 * Holds one MainApi proxy built from the Retrofit instance that NetworkManager returns for the
 * IxleriaApp application object.
 */
public class MainApiProvider {

    /**
     * This is null until the first getMainApi() call and is never reset afterwards. The proxy
     * therefore stays bound to the Retrofit instance returned on that first call, including its
     * base URL, converters and call adapters.
     */
    private static MainApi api;

    /**
     * This returns the cached proxy and creates it on first use. The first call reads
     * IxleriaApp.getInstance(), so it depends on the application object already being available.
     */
    public static MainApi getMainApi(){
        if (api == null){
            // Retrofit checks each method's annotations when that method is first invoked, unless
            // the Retrofit was built with eager validation. An annotation error in one endpoint
            // therefore only appears when that endpoint is called.
            api = NetworkManager.getInstance(IxleriaApp.getInstance()).getRetrofit().create(MainApi.class);
        }
        return api;
    }

    public interface MainApi{

        /**
         * 直播参数（同步调用）
         */
        @POST("/product/queryLiveParams")
        @FormUrlEncoded
        Call<LiveParam> getLiveParams(@FieldMap Map<String,String> map);

        /**
         * 补录列表
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/makeup/lesson/list")
        @FormUrlEncoded
        Observable<RemedialRecordResponse> getMakeupLessons(@FieldMap Map<String, String> map);

        /**
         * 取消补录
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/cancel/makeup/lesson")
        @FormUrlEncoded
        Observable<BaseResponseMode> cancelMakeupLesson(@FieldMap Map<String, String> map);

        /**
         * 课程列表
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/course/list")
        @FormUrlEncoded
        Observable<CourseNameListResponse> getCoachCourseList(@FieldMap Map<String, String> map);

        /**
         * 课程节点
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/course/class/times")
        @FormUrlEncoded
        Observable<CourseTimeListResponse> getCourseClassTimes(@FieldMap Map<String, String> map);

        /**
         * 保存补录
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/save/makeup/lesson")
        @FormUrlEncoded
        Observable<BaseResponseMode> saveMakeupLesson(@FieldMap Map<String, String> map);

        /**
         * 获取反馈文案
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/report/record")
        @FormUrlEncoded
        Observable<CoachReportResponse> getCoachReports(@FieldMap Map<String, String> map);

        /**
         * 预约失败原因
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/failure/reason")
        @FormUrlEncoded
        Observable<CoachFailResponse> getCoachFailureReasons(@FieldMap Map<String, String> map);

        /**
         * 班级列表
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/class/list")
        @FormUrlEncoded
        Observable<ClassListResponse> getCoachClassList(@FieldMap Map<String, String> map);

        /**
         * 保存预约
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/save/reserve")
        @FormUrlEncoded
        Observable<BaseResponseMode> saveReserve(@FieldMap Map<String, String> map);

        /**
         * 预约信息
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/reserve/info")
        @FormUrlEncoded
        Observable<ReserveInfo> getReserveInfo(@FieldMap Map<String, String> map);

        /**
         * 可预约时间列表
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/toReserve")
        @FormUrlEncoded
        Observable<ReserveTimeListResponse> getReserveTimeList(@FieldMap Map<String, String> map);

        /**
         * 预约记录
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/reserve/list")
        @FormUrlEncoded
        Observable<TutorRecordsListResponse> getTutorRecords(@FieldMap Map<String, String> map);

        /**
         * 预约列表
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/service/list")
        @FormUrlEncoded
        Observable<AppointmentTutorListResponse> getAppointmentTutors(@FieldMap Map<String, String> map);

        /**
         * 保存信息
         * @param map
         * @return
         */
        @POST("/ixleria/coach/update/user/info")
        @FormUrlEncoded
        Observable<ChangeUserInfoResponse> updateUserInfo(@FieldMap Map<String, String> map);

        /**
         * 已取消预约详情
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/cancel/detail")
        @FormUrlEncoded
        Observable<CanceledDetailResponse> getCanceledDetail(@FieldMap Map<String, String> map);

        /**
         * 获取个人信息
         * @param map
         * @return
         */
        @POST("/ixleria/coach/user/info")
        @FormUrlEncoded
        Observable<GetUserInfoResponse> getCoachUserInfo(@FieldMap Map<String, String> map);

        /**
         * 获取提问列表
         * @param map
         * @return
         */
        @POST("/ixleria/dayi/question/list")
        @FormUrlEncoded
        Observable<ProblemListResponse> getQuestionList(@FieldMap Map<String, String> map);

        /**
         * 获取未读数据
         * @param map
         * @return
         */
        @POST("/ixleria/dayi/question/product/unread/num")
        @FormUrlEncoded
        Observable<MessageStateResponse> getUnreadNum(@FieldMap Map<String, String> map);

        /**
         * 提交问题
         * @param map
         * @return
         */
        @POST("/ixleria/dayi/question/save")
        @FormUrlEncoded
        Observable<BaseResponseMode> saveQuestion(@FieldMap Map<String, String> map);

        /**
         * 提交问题并带文件图片
         * @param partsList
         * @return
         */
        @POST("/ixleria/dayi/question/save")
        @Multipart
        Observable<BaseResponseMode> saveQuestionWithImages(@Part List<MultipartBody.Part> partsList);

        /**
         * 取消退学
         * @param map
         * @return
         */
        @POST("/ixleria/dropout/resume")
        @FormUrlEncoded
        Observable<BaseResponseMode> resumeDropout(@FieldMap Map<String, String> map);

        /**
         * 选择科目
         * @param map
         * @return
         */
        @POST("/ixleria/schedule/subjectChoose")
        @FormUrlEncoded
        Observable<BaseResponseMode> chooseSubject(@FieldMap Map<String, String> map);

        /**
         * 课程列表
         * @param map
         * @return
         */
        @POST("/koolearn/courseList/v6")
        @FormUrlEncoded
        Observable<CourseListResponse> getCourseList(@FieldMap Map<String, String> map);

        /**
         * 课程顶部视频
         * @param seasonId 季度id
         * @param productLine 产品线
         * @param map
         * @return
         */
        @POST("/ixleria/courseList/catalog/top/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<TopHideModel> getTopCatalog(@Path("seasonId") long seasonId, @Path("productLine") long productLine, @FieldMap Map<String, String> map);

        /**
         * 顶部视频
         * @param productId 产品id
         * @param orderNo 订单号
         * @param map
         * @return
         */
        @POST("/ixleria/courseList/top/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<TopHideModel> getTopCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

        /**
         * hide视频
         * @param seasonId 季度id
         * @param productLine 产品线
         * @param map
         * @return
         */
        @POST("/ixleria/courseList/catalog/hide/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<TopHideModel> getHideCatalog(@Path("seasonId") long seasonId, @Path("productLine") long productLine, @FieldMap Map<String, String> map);

        /**
         * hide视频
         * @param productId 产品id
         * @param orderNo 订单号
         * @param map
         * @return
         */
        @POST("/ixleria/courseList/hide/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<TopHideModel> getHideCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

        /**
         * 今日学习直播列表
         * @param map
         * @return
         */
        @POST("/koolearn/today/nearestLive/v1")
        @FormUrlEncoded
        Observable<RecentlyLiveResponse> getNearestLive(@FieldMap Map<String, String> map);

        /**
         * 选修课列表
         * @param productId 产品id
         * @param orderNo 订单号
         * @param map
         * @return
         */
        @POST("/ixleria/option/course/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<XuanXiuCourseListResponse> getOptionCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

        /**
         * 老用户课程直播
         * @param accountId 账号id
         * @param map
         * @return
         */
        @POST("/ixleria/oldClass/live/{accountId}")
        @FormUrlEncoded
        Observable<KLiveCourseResponse> getOldClassLive(@Path("accountId") long accountId, @FieldMap Map<String, String> map);

        /**
         * 老用户课程直播
         * @param accountId 账号id
         * @param map
         * @return
         */
        @POST("/ixleria/oldClass/liveWithService/{accountId}")
        @FormUrlEncoded
        Observable<KLiveCourseResponse> getOldClassLiveWithService(@Path("accountId") long accountId, @FieldMap Map<String, String> map);

        /**
         * 考研主课列表
         * @param seasonId 季度id
         * @param productLine 产品线
         * @param map
         * @return
         */
        @POST("/ixleria/kaoyan/v7/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<KaoYanCourseResponse> getKaoYanCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> map);

        /**
         * 考研选修课列表
         * @param seasonId 季度id
         * @param productLine 产品线
         * @param map
         * @return
         */
        @POST("/ixleria/kaoyan/option/course/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<XuanXiuCourseListResponse> getKaoYanOptionCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> map);

        /**
         * 删除提问
         * @param questionId 提问
         * @param map
         * @return
         */
        @POST("/ixleria/dayi/question/{questionId}/del")
        @FormUrlEncoded
        Observable<BaseResponseMode> deleteQuestion(@Path("questionId") String questionId, @FieldMap Map<String, String> map);

        /**
         * 追问
         * @param partsList
         * @return
         */
        @POST("/ixleria/dayi/question/save/askAgain")
        @Multipart
        Observable<BaseResponseMode> askAgainQuestion(@Part List<MultipartBody.Part> partsList);

        /**
         * 全程班直播/录播课程列表
         * @param seasonId 季度id
         * @param productLine 产品线
         * @param map
         * @return
         */
        @POST("/ixleria/kaoyan/qiuji/v3/{seasonId}/{productLine}")
        @FormUrlEncoded
        Observable<KaoYanCourseResponse> getQiujiCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> map);

        /**
         * 阅读提问
         * @param questionId 提问
         * @param map
         * @return
         */
        @POST("/ixleria/dayi/question/{questionId}/read")
        @FormUrlEncoded
        Observable<BaseResponseMode> markQuestionRead(@Path("questionId") long questionId, @FieldMap Map<String, String> map);

        /**
         * 提问详情
         * @param questionId 提问
         * @param map
         * @return
         */
        @POST("/ixleria/dayi/question/{questionId}/detail/v1")
        @FormUrlEncoded
        Observable<QuestionDetailResponse> getQuestionDetail(@Path("questionId") String questionId, @FieldMap Map<String, String> map);

        /**
         * 出国百佳服务
         * @param productId 产品id
         * @param orderNo 订单号
         * @param map
         * @return
         */
        @POST("/ixleria/chuguo/{productId}/{orderNo}/services/v2")
        @FormUrlEncoded
        Observable<CGBJServiceResponse> getChuGuoServices(@Path("productId") long productId , @Path("orderNo") String orderNo , @FieldMap Map<String, String> map);

        /**
         * 出国百佳主页
         * @param productId 产品id
         * @param orderNo 订单号
         * @param map
         * @return
         */
        @POST(" /ixleria/chuguo/{orderNo}/{productId}/index")
        @FormUrlEncoded
        Observable<CGBJIndexResponse> getChuGuoIndex(@Path("productId") long productId , @Path("orderNo") String orderNo , @FieldMap Map<String, String> map);

        /**
         * 出国百佳周任务
         * @param productId 产品id
         * @param orderNo 订单号
         * @param week 周
         * @param map
         * @return
         */
        @POST("/ixleria/chuguo/course/{productId}/{orderNo}/{week}")
        @FormUrlEncoded
        Observable<CGBJWeekTaskResponse> getChuGuoWeekTask(@Path("productId") long productId , @Path("orderNo") String orderNo , @Path("week") int week, @FieldMap Map<String, String> map);

        /**
         * 教师详情
         * @param teacherId 教师
         * @param map
         * @return
         */
        @POST("/ixleria/teacher/{teacherId}/detail")
        @FormUrlEncoded
        Observable<TeacherDetailResponse> getTeacherDetail(@Path("teacherId") long teacherId, @FieldMap Map<String, String> map);

        /**
         * 出国百佳周列表
         * @param productId 产品id
         * @param orderNo 订单号
         * @param map
         * @return
         */
        @POST("/ixleria/chuguo/week/{productId}/{orderNo}")
        @FormUrlEncoded
        Observable<ChuGuoBJPagerResponse> getChuGuoWeekPager(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> map);

        /**
         * 取消预约
         * @param lessonRecordId lessonRecordId
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/cancel/{lessonRecordId}/reserve")
        @FormUrlEncoded
        Observable<BaseResponseMode> cancelReserve(@Path("lessonRecordId") long lessonRecordId, @FieldMap Map<String, String> map);

        /**
         * 检查能否取消预约
         * @param lessonRecordId 课程记录id
         * @param map
         * @return
         */
        @POST("/ixleria/coach/student/check/cancel/{lessonRecordId}/reserve")
        @FormUrlEncoded
        Observable<BaseResponseMode> checkCancelReserve(@Path("lessonRecordId") long lessonRecordId, @FieldMap Map<String, String> map);

        /**
         * 最后学习节点
         * @param map
         * @return
         */
        @POST("/ixleria/course/last/learning/node")
        @FormUrlEncoded
        Observable<LastLearningResponse> getLastLearningNode(@FieldMap Map<String, String> map);

    }

}
