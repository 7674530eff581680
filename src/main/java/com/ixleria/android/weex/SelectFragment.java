package com.ixleria.android.weex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.utils.UserUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen's first tab: the Weex page of courses to choose from, loaded when the tab is
 * selected or is the page on screen when its view is made, and again after a failed load.
 */
public class SelectFragment extends Fragment implements IWXRenderListener {

    private FrameLayout container;
    private WXSDKInstance instance;
    private boolean rendered;

    public static SelectFragment getInstance() {
        return new SelectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        instance = new WXSDKInstance(inflater.getContext());
        instance.registerRenderListener(this);
        rendered = false;
        // The page on screen at start gets no tab selection: the pager marks it visible.
        if (getUserVisibleHint()) {
            select();
        }
        return container;
    }

    /** Called when the tab is selected: loads the page unless it is shown already. */
    public void select() {
        if (instance == null || rendered) {
            return;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", UserUtils.getBuyUrl());
        options.put("K_ENV", BaseApplication.getBaseInstance().getBuildConfigEnv());
        options.put("K_SID", UserUtils.getSid());
        instance.renderByUrl("Ixleria", UserUtils.getBuyUrl(), options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        rendered = true;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        rendered = false;
    }

    @Override
    public void onDestroyView() {
        instance.onActivityDestroy();
        super.onDestroyView();
    }
}
