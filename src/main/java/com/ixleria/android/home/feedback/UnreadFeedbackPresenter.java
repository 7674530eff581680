/*
 * Requests the count of unread feedback replies, using the user's sid. A successful response with
 * a non-null obj is handed to the attached view as a MessageEvent2 whose what is 10038. The start,
 * error and completion callbacks are empty, so a failed request leaves the view unchanged and
 * shows nothing.
 */
package com.ixleria.android.home.feedback;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.model.UnReadFeedBackResponse;
import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.HashMap;

/**
 * Asks the server for the number of unread feedback replies and posts it to the view as 10038.
 */
public class UnreadFeedbackPresenter extends BasePresenter<FeedBackReplyView> {

    public void loadUnreadCount() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The sid is the only parameter, and getRequestMap wraps the map before the service call.
        params.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        manager.requestByRxJava(IxleriaApi.getService().getUnreadFeedbackReply(manager.getRequestMap(params)),
                new RequestCallback2<UnReadFeedBackResponse>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(UnReadFeedBackResponse response) {
                        // The view is checked again when the response arrives, because it may have
                        // detached during the request. Without a view, a response or its obj,
                        // nothing is sent.
                        if (getView() != null && response != null && response.getObj() != null) {
                            MessageEvent2 event = MessageEvent2.obtain(getView());
                            event.what = 10038;
                            // The whole response travels in obj, not just the count.
                            event.obj = response;
                            event.send();
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException error) {
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }
}
