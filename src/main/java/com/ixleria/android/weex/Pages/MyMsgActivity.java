/*
 * Weex page that renders the message-list URL from UserUtils.getMessageUrl with no extra
 * parameters.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.weex.WeexBaseActivity;

/**
 * @Description: 消息列表页面
 */
public class MyMsgActivity extends WeexBaseActivity {

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.im_system_notify_title));
        mUrl = UserUtils.getMessageUrl();
        loadUrl();
    }

    @Override
    public void loadUrl() {
        // super.loadUrl shows loading and hides the error panel before the render starts, which
        // also covers reloads.
        super.loadUrl();
        loadWeexUrl(mUrl);
    }
}
