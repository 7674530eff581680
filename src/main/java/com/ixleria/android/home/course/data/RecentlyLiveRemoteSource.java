/*
 * Fetches the nearest live data from the server and forwards the response or the error to the
 * callback. The request map is built from the session id alone and sent through NetworkManager
 * with RxJava. RequestCallback2's success and error methods map onto the LoadCallback methods.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class RecentlyLiveRemoteSource {
    private MainApiProvider.MainApi api = MainApiProvider.getMainApi();

    public void load(final LoadCallback<RecentlyLiveResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The session id is the only parameter, and getRequestMap below turns it into the final
        // map.
        params.put("sid", UserUtils.getSid());

        Observable<RecentlyLiveResponse> responseFlowable = MainApiProvider
                .getMainApi().getNearestLive(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(responseFlowable, new RequestCallback2<RecentlyLiveResponse>() {
            @Override
            public void requestSuccess(RecentlyLiveResponse response) {
                handleResponse(response);
            }

            public void handleResponse(RecentlyLiveResponse response) {
                if (callback != null) {
                    // A null response is forwarded unchanged. RecentlyLiveLoader does not check
                    // for it before saving and delivering.
                    callback.onLoadSuccess(response);
                }
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (callback != null) {
                    callback.onLoadFail(e);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
