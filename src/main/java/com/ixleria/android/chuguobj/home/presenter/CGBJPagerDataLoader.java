package com.ixleria.android.chuguobj.home.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.f.LoaderCallbacks.LoadCallback;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

/**
 * Loads one week page of the study-abroad class home and stamps it with the class it belongs to,
 * which the page passes on when it opens the week's tasks. A loader is held from its creation until
 * its load ends.
 */
public class CGBJPagerDataLoader {

    /** Loaders whose load has not ended; the home keeps its loaders only weakly, as a loader manager's host does. */
    private static final Set<CGBJPagerDataLoader> RUNNING = Collections.synchronizedSet(new HashSet<CGBJPagerDataLoader>());

    public CGBJPagerDataLoader() {
        RUNNING.add(this);
    }

    public void loadData(final long productId, final String orderNo, int week, final long userProductId, final long courseId,
                         final long seasonId, final long productLine, final String title, final LoadCallback loadCallback,
                         boolean isWeekNoComplete, boolean showCompletePercent) {
        RUNNING.add(this);
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        map.put("week", String.valueOf(week));
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        Observable<ChuGuoBJPagerResponse> observable = MainApiProvider.getMainApi().getChuGuoWeekPager(productId, orderNo, manager.getRequestMap(map));
        manager.requestByRxJava(observable, new RequestCallback2<ChuGuoBJPagerResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(ChuGuoBJPagerResponse response) {
                RUNNING.remove(CGBJPagerDataLoader.this);
                response.productId = productId;
                response.orderNo = orderNo;
                response.userProductId = userProductId;
                response.courseID = courseId;
                response.seasonId = seasonId;
                response.productLine = productLine;
                response.productName = title;
                loadCallback.onLoadSuccess(response);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                RUNNING.remove(CGBJPagerDataLoader.this);
                loadCallback.onLoadError(exception);
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
