package com.ixleria.android.course.kaoyan;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Requests a KaoYan season's courses and hands them to the view as event 10002.
 */
public class KaoYanPresenter extends KaoYanPresenterBase {
    @Override
    public void loadCourses(int what, String userId, int seasonId, int productLine, boolean fromRemote) {
        if (!fromRemote) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(IxleriaApp.getInstance());
        manager.requestByRxJava(MainApiProvider.getMainApi().getKaoYanCourses(seasonId, productLine,
                manager.getRequestMap(params)), new RequestCallback2<KaoYanCourseResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(KaoYanCourseResponse response) {
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 10002;
                event.obj = response;
                event.send();
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
