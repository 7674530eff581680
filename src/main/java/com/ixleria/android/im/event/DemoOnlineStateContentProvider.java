package com.ixleria.android.im.event;

import com.ixleria.android.im.uikit.api.model.main.OnlineStateContentProvider;

/**
 * Online states are not shown in this app: every contact gets empty text.
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getSimpleDisplay(String account) {
        return "";
    }

    @Override
    public String getDetailDisplay(String account) {
        return "";
    }
}
