/*
 * Presenter for the study-abroad class home that issues two independent requests through the
 * network manager, each carrying the session id, the product id and the order number: one for the
 * class index and one for a week's pager. Results and error messages go to the attached view, and
 * every callback checks getView first, so a view detached before the answer arrives receives
 * nothing. Only the pager request drives the loading indicator.
 */
package com.ixleria.android.chuguobj.home.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Asks the server for the class's index and its week pager and hands them to the view.
 */
public class ChuGuoBJHomePresenterImpl extends AbsChuGuoBJHomePresenter {

    @Override
    public void getIndexData(long productId, String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        Observable<CGBJIndexResponse> observable = MainApiProvider.getMainApi().getChuGuoIndex(productId, orderNo, manager.getRequestMap(map));
        manager.requestByRxJava(observable, new RequestCallback2<CGBJIndexResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(CGBJIndexResponse response) {
                // No loading indicator is shown for the index, so a failed index load shows only a
                // toast.
                if (getView() != null) getView().indexDataReturn(response);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) getView().toast(exception.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    @Override
    public void getPagerData(long productId, String orderNo, int week) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        // The week is sent as its decimal string, for example 3 becomes "3".
        map.put("week", String.valueOf(week));
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        Observable<ChuGuoBJPagerResponse> observable = MainApiProvider.getMainApi().getChuGuoWeekPager(productId, orderNo, manager.getRequestMap(map));
        manager.requestByRxJava(observable, new RequestCallback2<ChuGuoBJPagerResponse>() {
            @Override
            public void onRequestPre() {
                // Paired with hideLoading in onRequestComplete below.
                if (getView() != null) getView().showLoading();
            }

            @Override
            public void requestSuccess(ChuGuoBJPagerResponse response) {
                if (getView() != null) getView().fillViewPagerData(response);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) getView().toast(exception.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {
                // Checks the view again, since it may have detached while the request ran.
                if (getView() != null) getView().hideLoading();
            }
        });
    }
}
