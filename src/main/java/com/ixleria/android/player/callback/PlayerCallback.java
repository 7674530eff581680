package com.ixleria.android.player.callback;

import com.ixleria.android.player.model.SiteList;

/**
 * What the player's helpers report back: the video sites, and the upload of watched progress.
 */
public interface PlayerCallback {

    void getSiteSuccess(SiteList list);

    void getSiteError();

    void uploadVideoProcessSuccess();

    void removeErrorVideoSucces();
}
