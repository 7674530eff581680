/*
 * Loads a team's detail summary for one account and delivers it to the bound view. The request is
 * built from the session id, account id and team id and sent through the shared network manager. A
 * non-null success result is posted as a typed message event before loading is hidden. Errors hide
 * loading and pass the error text to the view. Nothing happens when no view is attached at call
 * time.
 */
package com.ixleria.android.im.expand.teaminfo.presenter;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.teaminfo.model.TeamInfoResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class TeamInfoPresenterImpl extends AbsTeamInfoPresenter {

    private ImApiProvider.ImApi apiService = ImApiProvider.getImApi();

    @Override
    public void requestTeamInfo(String accId, String tid) {
        // Returning here means no loading indicator and no network call when the view is gone.
        if (getView() != null) {
            getView().showLoading();
        } else {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());//会话标识
        params.put("accid", accId);
        params.put("tid", tid);//团队ID
        Observable<TeamInfoResponse> request = apiService.getTeamDetails(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new RequestCallback2<TeamInfoResponse>() {
            @Override
            public void requestSuccess(TeamInfoResponse teamInfoResponse) {
                // A null response ends the callback with no event and no hideLoading call, so the
                // loading state shown earlier stays as it is.
                if(teamInfoResponse == null){
                    return;
                }
                MessageEvent2 messageEvent2 = MessageEvent2.obtain(getView());
                messageEvent2.type = 60005;
                messageEvent2.obj = teamInfoResponse;
                messageEvent2.send();

                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException tErr) {
                // The whole error path is skipped when the view has detached, so nothing touches a
                // missing view.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().loadNetFail(tErr.getErrorMessage());
                }
            }
        });
    }
}
