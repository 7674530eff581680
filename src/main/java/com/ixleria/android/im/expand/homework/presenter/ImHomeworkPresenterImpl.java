/*
 * Loads one page of a team's homework list and reports the outcome to the attached view as a
 * MessageEvent2. getHomeworkList puts the user's sid, the page number and the team id into a
 * string map, passes it through NetworkManager's getRequestMap, and runs the resulting ImApi call
 * with requestByRxJava. A successful non-null result is sent with code 60008 and a failure sends
 * its error message with code 60009. The pre-request and completion hooks do nothing.
 */
package com.ixleria.android.im.expand.homework.presenter;

import com.ixleria.android.BaseApplication;
import net.ixleria.lib.net.RequestCallback;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.im.expand.homework.model.ImHomeworkListModel;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ImHomeworkPresenterImpl extends ImHomeworkPresenter {


    @Override
    public void getHomeworkList(int currentPage, String tid) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        // The page number goes in as its decimal text, so page 3 becomes "3".
        params.put("currentPage", currentPage + "");
        params.put("tid", tid);

        Observable<ImHomeworkListModel> observable = ImApiProvider.getImApi().getTeamHomeworks(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<ImHomeworkListModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException error) {
                // getView() is read when the error arrives, not when the request started.
                MessageEvent2 event2 = MessageEvent2.obtain(getView());
                // homework list request failed
                event2.what = 60009;
                event2.obj = error.getErrorMessage();
                event2.send();
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(ImHomeworkListModel imHomeworkListModel) {
                // A null model sends no event at all, so the view then receives neither 60008 nor
                // 60009.
                if (imHomeworkListModel != null) {
                    MessageEvent2 event2 = MessageEvent2.obtain(getView());
                    // homework list loaded
                    event2.what = 60008;
                    // Listeners for 60008 cast obj to ImHomeworkListModel.
                    event2.obj = imHomeworkListModel;
                    event2.send();
                }
            }
        });

    }
}
