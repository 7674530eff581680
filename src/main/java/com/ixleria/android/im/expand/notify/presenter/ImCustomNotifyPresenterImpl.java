/*
 * Fetches one page of custom notifications and passes the outcome to the view as a MessageEvent2.
 * getNotifys builds a parameter map of the session id, the type and the page, has NetworkManager
 * turn it into the request map, and runs the API observable through requestByRxJava. On success
 * the event carries code 60006 and the whole response. On failure it carries 60007 and only the
 * error message.
 */
package com.ixleria.android.im.expand.notify.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.notify.model.ImCustomNotifyResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ImCustomNotifyPresenterImpl extends ImCustomNotifyPresenter {
    @Override
    public void getNotifys(int customType, int currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("customType", "" + customType);
        params.put("currentPage", "" + currentPage);
        // Both numbers travel as decimal strings, so type 3 and page 2 become "3" and "2".
        Observable<ImCustomNotifyResponse> observable = ImApiProvider.getImApi().getCustomNotifications(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<ImCustomNotifyResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Each event goes to the view held at that moment, and the view tells success from
                // failure only by the what code.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 60007;
                event.data = e.getErrorMessage();
                event.send();
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(ImCustomNotifyResponse response) {
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 60006;
                event.data = response;
                event.send();
            }
        });
    }
}
