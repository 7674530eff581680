package com.dramevel.snslib.share;

import android.app.Activity;
import android.util.Log;

/**
 * Stands in for the maker's social-share library (com.dramevel.snslib): sending to a social
 * network needs that network's sign-in service, which is not here. The sender takes the content
 * and reports that it was shared nowhere.
 */
public abstract class ShareSender {
    protected String appId;
    protected String appKey;
    protected Activity activity;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Returns false: no social network is reachable from here, so nothing was sent. */
    public boolean share(ShareContent content) {
        Log.i("ShareSender", getClass().getSimpleName() + ": not shared, no social service: "
                + content.getTitle() + " " + content.getTargetUrl());
        return false;
    }
}
