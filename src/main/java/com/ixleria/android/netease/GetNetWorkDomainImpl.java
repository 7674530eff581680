/*
 * Fetches the list of domains to diagnose and passes it to the attached view. getDomains sends the
 * session id through the shared NetworkManager. A non-empty domain list is wrapped in a
 * MessageEvent2 with what = 10017, which is the case NeteaseActivity.handleMessage matches. An
 * empty or missing result ends silently. A request error hides loading and shows the error text on
 * the view.
 */
package com.ixleria.android.netease;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.IxleriaApi;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * 获取域名列表
 */
public class GetNetWorkDomainImpl extends GetNetWorkDomainPresenter {

    @Override
    public void getDomains() {
        Map<String, String> map = new HashMap<>();
        // The sid is the only parameter added here; getRequestMap builds the final request map
        // from it.
        map.put("sid", UserUtils.getSid());
        Observable<DoMain> doMainObservable = IxleriaApi.getService().checkDomains(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(doMainObservable, new RequestCallback2<DoMain>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(DoMain bean) {
                // Any null link in the bean → obj → domains chain, or an empty list, stops here,
                // so no event is sent and the view is not told anything.
                if (bean == null || bean.getObj() == null || bean.getObj().getDomains() == null || bean.getObj().getDomains().size() == 0) {
                    return;
                }
                // The event is tied to the current view; the value 10017 must match the case in
                // NeteaseActivity.handleMessage, and obj must stay a list of domain strings for
                // its cast.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.what = 10017;
                event.obj = bean.getObj().getDomains();
                event.send();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The view may already be detached when the error arrives, so nothing is touched
                // then.
                if (getView() == null)
                    return;
                getView().hideLoading();
                getView().toast(e.getErrorMessage());
            }
        });
    }
}
