package com.ixleria.android.chuguobj.weektask;

import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.mvp.BaseView;

/**
 * The week-task screen: shows the week's tasks, with each node's download state.
 */
public interface ICGBJWeekView extends BaseView {

    void getWeekDataSuccess(CGBJWeekTaskResponse data);
}
