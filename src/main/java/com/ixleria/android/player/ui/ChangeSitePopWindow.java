package com.ixleria.android.player.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.ui.adapter.SiteAdapter;
import com.ixleria.android.player.ui.listener.LearnViewListener;

/**
 * Pop-up list of play sites; choosing one closes it and hands the site to the player.
 */
public class ChangeSitePopWindow extends PopupWindow {
    private final LearnViewListener actions;
    private final SiteAdapter adapter;

    public ChangeSitePopWindow(Activity activity, final LearnViewListener actions) {
        super(activity);
        this.actions = actions;
        RecyclerView list = new RecyclerView(activity);
        list.setBackgroundColor(0xE6000000);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SiteAdapter(activity, actions.getCurrentSite());
        adapter.setSelectListener(new SiteAdapter.SiteSelectListener() {
            @Override
            public void onSiteSelected(Site site) {
                dismiss();
                actions.getSiteSelectListener().onSiteSelected(site);
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showAt(View anchor) {
        adapter.setSites(actions.getSiteList());
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
