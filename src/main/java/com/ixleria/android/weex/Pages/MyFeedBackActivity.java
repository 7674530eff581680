/*
 * Weex page titled 我的反馈 that renders the feedback list URL from UserUtils, loading it on create
 * and again on reload.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.weex.WeexBaseActivity;

/**
 * @Description: weex中的我的反馈页面
 */
public class MyFeedBackActivity extends WeexBaseActivity {
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle("我的反馈");
        // Set before loadUrl, which renders whatever mUrl holds.
        mUrl = UserUtils.getUserFeedbackListUrl();
        loadUrl();
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        loadWeexUrl(mUrl);
    }
}
