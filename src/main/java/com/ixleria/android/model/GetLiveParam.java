/*
 * Supplies download parameters for a live course node by fetching them synchronously from the main
 * API. getParamByDownId delegates to getLiveDloadParam, which sends sid, node type, knowledge id
 * and user_type through the network manager's request map. It keeps the body only on HTTP success
 * with code 0. Before the request, a LiveParamRequestParamsHelper is prepared for the same user
 * and knowledge id; after a success carrying a non-empty sep, that sep is passed to updateSep. Any
 * failure yields an empty DownRoomParams.
 */
package com.ixleria.android.model;

import android.text.TextUtils;

import com.download.DownLoadAppCallback;
import com.gkdownload.DownRoomParams;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.utils.UserUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.Response;

public class GetLiveParam implements DownLoadAppCallback {


    @Override
    public DownRoomParams getParamByDownId(String courseId, int knowledgeId, String nodeType) {
        LiveParam liveParam = getLiveDloadParam(nodeType, knowledgeId);
        DownRoomParams param;
        // Failed fetches arrive here as null. The fresh DownRoomParams spares callers a null
        // check, but courseId and nodeType stay unset in that case.
        if(liveParam == null || liveParam.getObj() == null){
            param = new DownRoomParams();
        }else{
            param = new DownRoomParams();
            param.courseId = courseId;
            param.providerId = liveParam.getObj().getProviderId();
            param.p = liveParam.getObj().getP();
            param.exStr = liveParam.getObj().getExStr();
            param.customer = liveParam.getObj().getCustomer();
            param.nodeType = nodeType;
        }

        return param;
    }

    /**
     * Blocks until the response arrives, because Retrofit's Call.execute is synchronous; on the
     * Android main thread the platform rejects this network call.
     */
    public LiveParam getLiveDloadParam(String nodeType, int knowledgeId) {
        LiveParamRequestParamsHelper requestParamsHelper = new LiveParamRequestParamsHelper();
        requestParamsHelper.getRequestParamsData(UserUtils.getUserId(), knowledgeId);

        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("type", nodeType);
        params.put("knowledge_id", String.valueOf(knowledgeId));
        params.put("user_type", "1");
        // 网络请求数据构造一个Call对象
        Call<LiveParam> liveParamCall = MainApiProvider.getMainApi().getLiveParams(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        Response<LiveParam> execute = null;
        LiveParam liveParam = null;
        try {
            execute = liveParamCall.execute();
            // A 2xx response with a null body or a non-zero code falls through and leaves
            // liveParam null.
            if (execute.isSuccessful() && execute.body() != null && execute.body().getCode()== 0) {
                liveParam =  execute.body();

                if (liveParam != null && liveParam.getObj()!=null && !TextUtils.isEmpty(liveParam.getObj().getSep())) {
                    requestParamsHelper.updateSep(UserUtils.getUserId(),knowledgeId, liveParam.getObj().getSep());
                }
            }
        } catch (IOException e) {
            // The IOException is only printed, so the caller gets null, just as it does for a
            // rejected response.
            e.printStackTrace();
        }

        return liveParam;
    }
}
