package com.ixleria.android.dayi;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.dayi.model.MessageStateResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Standalone form of loadMessageState for screens needing only message state. The whole response
 * goes out under code 50005, not just its obj.
 */
public class MessageStatePresenterImpl extends MessageStatePresenter {
    @Override
    public void loadMessageState(String productId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", UserUtils.getSid());
        paramMap.put("productIds", productId );
        Observable<MessageStateResponse> observable = MainApiProvider.getMainApi().getUnreadNum(NetworkManager.getInstance(IxleriaApp.getInstance()).
                getRequestMap(paramMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback2<MessageStateResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(MessageStateResponse obj) {
                handleResponse(obj);
            }

            // obj is not checked here. The view receives 50005 with whatever came back, including
            // null, and must handle that itself.
            public void handleResponse(MessageStateResponse obj) {

                MessageEvent2 messageEvent2 = MessageEvent2.obtain();
                messageEvent2.what = 50005;
                messageEvent2.data = obj;
                if (getView() != null){
                    getView().handleMessage(messageEvent2);
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // Errors show a toast and hide loading, but send no event code.
                if (getView() != null){
                    getView().toast(exception.getErrorMessage());
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
