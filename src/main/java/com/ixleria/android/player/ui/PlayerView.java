package com.ixleria.android.player.ui;

import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.player.model.SiteList;

/**
 * The course player as its presenters see it: site list results, progress upload and removal of
 * a broken downloaded video.
 */
public interface PlayerView extends BaseView {
    void getSiteSuccess(SiteList result);

    void getSiteError();

    void uploadVideoProcessSuccess();

    void removeErrorVideoSucces();
}
