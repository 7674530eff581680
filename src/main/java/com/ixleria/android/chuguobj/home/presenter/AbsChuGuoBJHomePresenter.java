package com.ixleria.android.chuguobj.home.presenter;

import com.ixleria.android.chuguobj.iview.IChuGuoBJHomeView;
import com.ixleria.android.mvp.BasePresenter;

/**
 * Loads the study-abroad class home's index and week pager.
 */
public abstract class AbsChuGuoBJHomePresenter extends BasePresenter<IChuGuoBJHomeView> {

    public abstract void getIndexData(long productId, String orderNo);

    /** week -1: the class's current week. */
    public abstract void getPagerData(long productId, String orderNo, int week);
}
