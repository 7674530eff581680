/*
 * Runs the three team-notice requests. Each method fills a small parameter map, passes it through
 * NetworkManager.getRequestMap into the matching ImApiProvider call, and hands the resulting
 * Observable and a RequestCallback2 to requestByRxJava. getUnreadNotice and setNoticeReaded also
 * send accid from NimUIKit.getAccount, and getTeamNotices sends the page number as text. Callbacks
 * build their events from whatever getView() returns when they run.
 */
package com.ixleria.android.im.expand.notice.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeListResponse;
import com.ixleria.android.im.expand.notice.model.ImUnreadTeamNoticeResponse;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Every request sends the session sid and the team tid. Results reach the view as MessageEvent2
 * what 60002 for unread, 60003 for a page, and 60004 with the error message when a page fails. Errors
 * from the unread and mark-read calls produce no event.
 */
public class ImTeamNoticePresenterImpl extends ImTeamNoticePresenter {


    @Override
    public void getUnreadNotice(String tid) {
        // Capacity 3 gives HashMap a 4-slot table with threshold 3, so the three puts below fit
        // without a resize.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("sid", UserUtils.getSid());
        map.put("accid", NimUIKit.getAccount());
        map.put("tid", tid);

        // The API receives the map returned by getRequestMap, not map itself.
        Observable<ImUnreadTeamNoticeResponse> flowable = ImApiProvider.getImApi()
                .getUnreadTeamNotice(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));

        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(flowable, new RequestCallback2<ImUnreadTeamNoticeResponse>() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void requestSuccess(ImUnreadTeamNoticeResponse imUnreadTeamNoticeResponse) {
                        // The event goes to the view attached when the response arrives. That
                        // view's handleMessage decides what 60002 means for it.
                        MessageEvent2 event = MessageEvent2.obtain(getView());
                        event.what = 60002;
                        event.obj = imUnreadTeamNoticeResponse;
                        event.send();
                    }
                });
    }

    @Override
    public void getTeamNotices(int currentPage, String tid) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("sid", UserUtils.getSid());
        // The page number is sent as its decimal string, for example 2 becomes "2".
        map.put("currentPage", currentPage + "");
        map.put("tid", tid);

        Observable<ImTeamNoticeListResponse> flowable = ImApiProvider.getImApi()
                .getTeamNotices(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));

        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(flowable, new RequestCallback2<ImTeamNoticeListResponse>() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        // On failure obj is the error message String, not a response, so a handler
                        // must check what before casting obj.
                        MessageEvent2 messageEvent = MessageEvent2.obtain(getView());
                        messageEvent.what = 60004;
                        messageEvent.obj = e.getErrorMessage();
                        messageEvent.send();
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void requestSuccess(ImTeamNoticeListResponse imTeamNoticeListResponse) {
                        // obj is the whole ImTeamNoticeListResponse, so the view reaches pageSize
                        // and teamNotices through getObj().
                        MessageEvent2 event = MessageEvent2.obtain(getView());
                        event.what = 60003;
                        event.obj = imTeamNoticeListResponse;
                        event.send();
                    }
                });
    }

    @Override
    public void setNoticeReaded(int noticeId, String tid) {
        // Capacity 4 gives a 4-slot table with threshold 3, so the fourth put (tid) resizes it
        // once to 8 slots.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("sid", UserUtils.getSid());
        map.put("accid", NimUIKit.getAccount());
        // The int id is sent as text, for example 15 becomes "15".
        map.put("noticeId", noticeId + "");
        map.put("tid", tid);

        Observable<BaseResponseMode> flowable = ImApiProvider.getImApi()
                .markNoticeRead(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));

        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(flowable, new RequestCallback2<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    // Success has no visible effect here. The dialog and the detail fragment both
                    // call setNoticeReaded and carry on without waiting for this result.
                    @Override
                    public void requestSuccess(BaseResponseMode baseResponseMode) {

                    }
                });
    }
}
