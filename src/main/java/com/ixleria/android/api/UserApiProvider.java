/*
 * Exposes one shared Retrofit proxy for account operations: verification codes, the several login
 * and registration flows, password reset, mobile change, profile reads and updates, and IM
 * credential lookup. The proxy is built once inside a nested holder class and handed out by
 * getUserApi. Every method is a form-encoded POST whose fields come from the caller's map.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.ObjResponse;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ucenter.model.MsgModelResponse;
import com.ixleria.android.ucenter.model.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserApiProvider {

    /**
     * The JVM initializes this holder only when getUserApi first reads api, and class
     * initialization runs once under the JVM's lock. That makes the proxy lazy and created exactly
     * once across threads without explicit synchronization. If creation throws, initialization
     * fails, and later reads raise NoClassDefFoundError instead of retrying.
     */
    private static class UserApiHolder{
        private static final UserApi api = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(UserApi.class);
    }

    /**
     * Calling this before BaseApplication.getBaseApplication() can return the application would
     * run the holder's initializer too early, and that failure is not retried.
     */
    public static UserApi getUserApi(){
        return UserApiHolder.api;
    }

    /**
     * Map entries become form fields in the request body, and Retrofit rejects null keys or
     * values. The login, register, reset-password, base-mobile and user-info calls all return
     * UserInfo, so callers read the account from the same type.
     */
    public interface UserApi {

        /**
         * 发送验证码
         */
        @POST("/ci/send_vcode/v1")
        @FormUrlEncoded
        Observable<MsgModelResponse> sendVerifyCode(@FieldMap Map<String, String> map);

        /**
         * 登录
         */
        @POST("/ci/login")
        @FormUrlEncoded
        Observable<UserInfo> login(@FieldMap Map<String, String> map);

        /**
         * 全球登录
         * @param map
         * @return
         */
        @POST("/ci/login/global")
        @FormUrlEncoded
        Observable<UserInfo> loginGlobal(@FieldMap Map<String, String> map);

        /**
         * 验证码登录
         */
        @POST("/ci/quick_login")
        @FormUrlEncoded
        Observable<UserInfo> quickLogin(@FieldMap Map<String, String> map);

        /**
         * 第三方登录
         * @param map
         * @return
         */
        @POST("/ci/tpconn/thirdOperation")
        @FormUrlEncoded
        Observable<UserInfo> thirdPartyOperation(@FieldMap Map<String, String> map);

        /**
         * 一键注册
         * @param map
         * @return
         */
        @POST("/ci/quick_register")
        @FormUrlEncoded
        Observable<UserInfo> quickRegister(@FieldMap Map<String, String> map);

        /**
         * 获取用户名信息
         * @param map
         * @return
         */
        @POST("/ci/user/basemobile/v2")
        @FormUrlEncoded
        Observable<UserInfo> getBaseMobileUserInfo(@FieldMap Map<String, String> map);

        /**
         * 获取IM账号和token
         * @param map
         * @return
         */
        @POST("/ci/user/imInfo")
        @FormUrlEncoded
        Observable<ImAccountAndTokenMode> getImAccountAndToken(@FieldMap Map<String, String> map);

        /**
         * 验证码验证
         * @param map
         * @return
         */
        @POST("/ci/verify_code")
        @FormUrlEncoded
        Observable<MsgModelResponse> verifyCode(@FieldMap Map<String, String> map);
        /**
         * 重置密码
         */
        @POST("/ci/user/resetPassword")
        @FormUrlEncoded
        Observable<UserInfo> resetPassword(@FieldMap Map<String, String> map);

        /**
         * 更换绑定手机号
         */
        @POST("/ci/user/changeMobile")
        @FormUrlEncoded
        Observable<BaseResponseMode> changeMobile(@FieldMap Map<String, String> map);

        /**
         * 获取用户信息
         */
        @POST("/ci/user/info")
        @FormUrlEncoded
        Observable<UserInfo> getUserInfo(@FieldMap Map<String, String> map);

        /**
         * 修改个人信息
         */
        @POST("/ci/user/update")
        @FormUrlEncoded
        Observable<BaseResponseMode> updateUser(@FieldMap Map<String, String> map);

        /**
         * 绑定联系方式（微信）
         */
        @POST("/ci/user/bindContact")
        @FormUrlEncoded
        Observable<ObjResponse> bindContact(@FieldMap Map<String, String> map);
    }

}
