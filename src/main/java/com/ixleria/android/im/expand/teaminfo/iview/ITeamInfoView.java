/*
 * View contract for team details, adding a network-failure callback.
 */
package com.ixleria.android.im.expand.teaminfo.iview;

import com.ixleria.android.mvp.BaseView;

public interface ITeamInfoView extends BaseView {
    void loadNetFail(String errInfo);
}
