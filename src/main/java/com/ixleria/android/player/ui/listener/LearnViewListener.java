/*
 * Callbacks the player controls use to pull speed and site choices and their selection listeners
 * from the player screen, to hand it a RecyclerView to fill with the play list, and to ask for
 * feedback or the next video. The nested interfaces carry a single confirm action and a hint
 * dialog's two button callbacks, each returning a boolean.
 */
package com.ixleria.android.player.ui.listener;

import android.support.v7.widget.RecyclerView;

import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.Speed;
import com.ixleria.android.player.ui.adapter.SiteAdapter;
import com.ixleria.android.player.ui.adapter.SpeedAdapter;

import java.util.List;

/**
 * What the player screen offers its controls: speeds, sites, the play list, feedback and the
 * next video.
 */
public interface LearnViewListener {
    List<Speed> getSpeedList();

    Speed getCurrentSpeed();

    SpeedAdapter.SpeedSelectListener getSpeedSelectListener();

    void fillDataToPlayList(RecyclerView recyclerView);

    void feedBack();

    Site getCurrentSite();

    List<Site> getSiteList();

    SiteAdapter.SiteSelectListener getSiteSelectListener();

    void playNextTypeVideo();

    interface LearnViewAction {
        void onConfirm();
    }

    interface HintDialogListener {
        boolean onPositiveClick();

        boolean onNegativeClick();
    }
}
