/*
 * Builds javascript: URLs that call the page's window['ixleriaApp2jsBridge.callback'] with a
 * record result object. It also pulls a __token value out of a JSON string, falling back to "1".
 */
package com.ixleria.android.webview;

import com.google.gson.Gson;
import com.ixleria.android.kouyu.spoken.model.WebTokenJson;

public class JsBridgeUtils {
    /**
     * With status 0 and token abc this returns
     * javascript:window['ixleriaApp2jsBridge.callback']({__name: 'XDFtestRecord',__status:
     * 0,__token:'abc'}), with the token placed inside single quotes as given.
     */
    public static String buildTestRecordScript(int status, String token) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:window['ixleriaApp2jsBridge.callback']({");
        builder.append("__name: 'XDFtestRecord',");
        builder.append("__status: " + status + ",");
        builder.append("__token:'" + token + "'");
        builder.append("})");
        return builder.toString();
    }

    public static String buildStopRecordScript(int status, String completeAudioUrl, String token) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:window['ixleriaApp2jsBridge.callback']({");
        builder.append("__name: 'XDFStopRecord',");
        builder.append("__status:" + status + ",");
        builder.append("__token:'" + token + "',");
        builder.append("__audioUrl:'" + completeAudioUrl + "'");
        builder.append("})");
        return builder.toString();
    }

    public static String parseTokenFromJson(String jsonStr) {
        // This value is returned unchanged when the input is null, lacks the text __token, or Gson
        // throws while parsing, so an input such as {} yields "1".
        String __token = "1";
        if (jsonStr == null || !jsonStr.contains("__token")) {
            return __token;
        }
        try {
            WebTokenJson tokenJson = new Gson().fromJson(jsonStr, WebTokenJson.class);
            __token = tokenJson.get__token();
        } catch (Exception e) {

        }
        return __token;
    }
}
