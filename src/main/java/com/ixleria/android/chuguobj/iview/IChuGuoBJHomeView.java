package com.ixleria.android.chuguobj.iview;

import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.mvp.BaseView;

/**
 * The study-abroad class home: its index (links, express tip, course) and its week pager.
 */
public interface IChuGuoBJHomeView extends BaseView {

    void fillViewPagerData(ChuGuoBJPagerResponse response);

    void indexDataReturn(CGBJIndexResponse response);
}
