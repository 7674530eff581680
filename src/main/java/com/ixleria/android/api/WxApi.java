/*
 * Exposes one GET call for a WeChat access token through a Retrofit proxy built and cached like
 * IxleriaApi's.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.WxCallBackResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Same lazy, unsynchronized single-instance pattern as IxleriaApi, built on the same Retrofit
 * instance.
 */
public class WxApi {
    private static WxApiService instance;

    public static WxApiService getService() {
        if (instance == null) {
            instance = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(WxApiService.class);
        }
        
        return instance;
    }

    public interface WxApiService {
        /*
        * 微信接口 获取accessToken
        * */
        @GET("https://api.weixin.qq.com/cgi-bin/token")
        Observable<WxCallBackResponse> getAccessToken(@QueryMap Map<String, String> map);
    }
}
