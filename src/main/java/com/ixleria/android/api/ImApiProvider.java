/*
 * Lazily builds and caches two Retrofit proxies for instant-messaging calls. One serves team
 * details, notices, homework and notification queries on NetworkManager's default Retrofit. The
 * other serves homework and generic file uploads on a Retrofit bound to ServerConfig's upload URL.
 * Callers get a proxy from getImApi or getUploadApi and call its methods, and each method
 * describes a POST built from the map the caller passes. Both proxies live in static fields, so
 * one instance of each serves the whole process.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.im.expand.homework.model.HomeworkDetailResponse;
import com.ixleria.android.im.expand.homework.model.ImHomeworkListModel;
import com.ixleria.android.im.expand.homework.model.UploadModel;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeListResponse;
import com.ixleria.android.im.expand.notice.model.ImUnreadTeamNoticeResponse;
import com.ixleria.android.im.expand.notify.model.ImCustomNotifyResponse;
import com.ixleria.android.im.expand.studymaterial.model.DownLoadCountResponse;
import com.ixleria.android.im.expand.teaminfo.model.TeamInfoResponse;
import com.ixleria.android.im.uikit.business.recent.model.LastMessageResponseModel;
import com.ixleria.android.utils.ServerConfig;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * IM 相关接口及上传接口
 */
public class ImApiProvider {

    /**
     * Set by getImApi on its first call and reused after that; it is null until then.
     */
    private static ImApi imApi;
    /**
     * The base URL is fixed to whatever ServerConfig returned when this proxy was first built, so
     * a later change of the upload URL does not reach it.
     */
    private static UploadApi uploadApi;

    /**
     * The first call needs BaseApplication.getBaseApplication() to already return the application,
     * because NetworkManager is looked up with it; later calls return the cached proxy.
     */
    public static ImApi getImApi(){
        if (imApi == null){
            imApi = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(ImApi.class);
        }
        return imApi;
    }

    /**
     * Unlike getImApi, this asks NetworkManager for a Retrofit built on the upload URL, so upload
     * paths go to that server rather than the default one.
     */
    public static UploadApi getUploadApi(){
        if (uploadApi == null){
            uploadApi = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit(ServerConfig.getInstance().getUploadUrl()).create(UploadApi.class);
        }
        return uploadApi;
    }

    /**
     * Each method is a form-encoded POST in which every map entry becomes one form field, and
     * Retrofit rejects null keys or values in a FieldMap. Paths start with a slash, so Retrofit
     * resolves them against the host of the base URL and drops any path part of it.
     */
    public interface ImApi{

        /**
         * 群详情
         * @param map
         * @return
         */
        @POST("/im/team/details")
        @FormUrlEncoded
        Observable<TeamInfoResponse> getTeamDetails(@FieldMap Map<String,String> map);

        /**
         * 查询最近未读消息
         * @param map
         * @return
         */
        @POST("/ci/unRead/message/v1")
        @FormUrlEncoded
        Observable<LastMessageResponseModel> getLastMessages(@FieldMap Map<String,String> map);


        /**
         * 群作业列表
         * @param map
         * @return
         */
        @POST("/im/team/homeworks")
        @FormUrlEncoded
        Observable<ImHomeworkListModel> getTeamHomeworks(@FieldMap Map<String,String> map);

        /**
         * 推送信息列表
         * @param map
         * @return
         */
        @POST("/im/attachMessages")
        @FormUrlEncoded
        Observable<ImCustomNotifyResponse> getCustomNotifications(@FieldMap Map<String,String> map);

        /**
         * 获取群公告
         * @param map
         * @return
         */
        @POST("/im/team/notices")
        @FormUrlEncoded
        Observable<ImTeamNoticeListResponse> getTeamNotices(@FieldMap Map<String,String> map);

        /**
         * 查询未读群公告
         * @param map
         * @return
         */
        @POST("/im/team/unRead/notice")
        @FormUrlEncoded
        Observable<ImUnreadTeamNoticeResponse> getUnreadTeamNotice(@FieldMap Map<String,String> map);

        /**
         * 公告已读
         * @param map
         * @return
         */
        @POST("/im/team/notice/read")
        @FormUrlEncoded
        Observable<BaseResponseMode> markNoticeRead(@FieldMap Map<String,String> map);

        /**
         * 群文件下载次数
         * @param map
         * @return
         */
        @POST("/im/team/file/download")
        @FormUrlEncoded
        Observable<DownLoadCountResponse> getFileDownloadCount(@FieldMap Map<String,String> map);

        /**
         * 作业详情
         * @param map
         * @return
         */
        @POST("/im/team/homework/detail")
        @FormUrlEncoded
        Observable<HomeworkDetailResponse> getHomeworkDetail(@FieldMap Map<String,String> map);

        /**
         * 提交作业
         * @param map
         * @return
         */
        @POST("/im/team/submitHomework")
        @FormUrlEncoded
        Observable<BaseResponseMode> submitHomework(@FieldMap Map<String,String> map);



    }

    public interface UploadApi{

        /**
         * 上传图片
         * @param queryMap
         * @param file
         * @return
         */
        @POST("/upload/im/homework/picture")
        @Multipart
        Observable<UploadModel> uploadHomeworkPicture(@QueryMap Map<String, String> queryMap, @Part MultipartBody.Part file);

        /**
         * 上传文件
         * @param queryMap
         * @param file
         * @return
         */
        @POST("/upload/im/homework/file")
        @Multipart
        Observable<UploadModel> uploadHomeworkFile(@QueryMap Map<String, String> queryMap, @Part MultipartBody.Part file);

        /**
         * 上传文件
         * @param queryMap
         * @param file
         * @return
         */
        @POST("/upload/file")
        @Multipart
        Observable<UploadModel> uploadFile(@QueryMap Map<String, String> queryMap, @Part MultipartBody.Part file);

    }

}
