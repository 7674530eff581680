/*
 * Presenter contract for the team info screen: a single request keyed by account and team id.
 */
package com.ixleria.android.im.expand.teaminfo.presenter;

import com.ixleria.android.mvp.BasePresenter;
import com.ixleria.android.im.expand.teaminfo.iview.ITeamInfoView;

public abstract class AbsTeamInfoPresenter extends BasePresenter<ITeamInfoView> {

    public abstract void requestTeamInfo(String accid, String tid);
}
