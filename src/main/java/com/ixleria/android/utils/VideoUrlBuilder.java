/*
 * Builds a signed play URL for a video. buildVideoUrl collects parameters in insertion order and
 * has NetworkManager sign them with the app secret. It then appends the signature as validation,
 * and appendParams joins everything onto ServerConfig.m3u8PlusUrl as a UTF-8 encoded query.
 */
package com.ixleria.android.utils;

import com.ixleria.android.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.ixleria.lib.net.NetworkManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class VideoUrlBuilder {
    public static String buildVideoUrl(long time, long classHourId,
            String url, long accountId, Boolean online, long videoId, int videoFormat) {
        HashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("unitId", classHourId + "");//课程ID
        params.put("accountId", accountId + "");//用户ID
        // bizKeys is computed while the map holds only unitId and accountId, so entries added
        // later do not feed into it.
        String bizKey = PlayUrlBuilder.joinKeyNames(params);
        params.put("bizKeys", bizKey);
        // videoFormat 2 sends cdnHost; any other value sends m3u8Host.
        if (videoFormat == 2) {
            params.put("cdnHost", UserUtils.getCdnHost());
        } else {
            params.put("m3u8Host", UserUtils.getM3u8Host());
        }
        params.put("app_id", ServerConfig.getInstance().getAppId());
        params.put("sid", UserUtils.getSid());
        params.put("url", url);
        if (videoId > 0) {
            params.put("videoId", "" + videoId);
        }
        params.put("consumerType", "1001001");
        params.put("time", time+"");
        params.put("encrypt", "true");
        // online must not be null, or toString throws.
        params.put("online",online.toString());
        params.put("os_type",DeviceUtils.getOsName()+"_"+DeviceUtils.getOsVersion());
        params.put("version",DeviceUtils.getAppVersionName());
        params.put("playerVersion","2.8.0");
        params.put("videoType","3");

        // telOpe=2 is added only on mobile data when UnicomManager has set the free-flow flag, and
        // hlsOptionsKey then lists it as well.
        if (NetworkUtils.isNetworkConnected()&&!NetworkUtils.isWifiConnected()&&UserUtils.isUnicomFreeFlow()) {
            params.put("telOpe","2");
            params.put("hlsOptionsKey","playerVersion,videoType,telOpe");
        }else {
            params.put("hlsOptionsKey","playerVersion,videoType");
        }

        ArrayList<NameValuePair> listParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getParams(params);
        // The signature is computed before validation is added, so it covers every other parameter
        // but not itself.
        String validation = NetworkManager.generateSign(BaseApplication.getBaseApplication(), listParams, ServerConfig.getInstance().getAppSecret());

        params.put("validation", validation);
        listParams.add(new BasicNameValuePair("validation", params.get("validation")));
        return appendParams(ServerConfig.m3u8PlusUrl, listParams);
    }

    public static String appendParams(String url, List<NameValuePair> params){
        // The "?" is always added, so an empty list yields the URL followed by "?". Names and
        // values are form-encoded, with spaces becoming "+".
        return url + "?" + URLEncodedUtils.format(params, "UTF-8");
    }
}
