/*
 * Base activity for Weex pages: it creates a WXSDKInstance on create, renders a bundle URL
 * asynchronously with environment and sid options, and switches between the loading state, the
 * rendered view and a network-error panel. Subclasses override loadUrl, call super to show
 * loading, then call loadWeexUrl or loadWeexUrlWithParams; the reload button repeats that call.
 * Lifecycle, permission and activity-result callbacks are forwarded to the instance.
 */
package com.ixleria.android.weex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.UserUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 抽取的weex页面的基类
 */
public class WeexBaseActivity extends BaseActivity implements IWXRenderListener {

    /**
     * Recreated by initWeex whenever a render call throws, so it does not stay the same object for
     * the activity's lifetime.
     */
    protected WXSDKInstance mWXSDKInstance;
    private FrameLayout mFLContainer;
    private LinearLayout mLlNetError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFLContainer = (FrameLayout) findViewById(R.id.fl_container);
        mLlNetError = (LinearLayout) findViewById(R.id.ll_net_error);
        // The reload button routes through onClick back to loadUrl, which subclasses override to
        // render their page.
        findViewById(R.id.btn_reload).setOnClickListener(this);
        initWeex();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_weex;
    }

    private void initWeex() {
        // Destroying the previous instance before replacing it releases the one whose render
        // threw; the new instance reports back to this activity through the render listener.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);

    }

    @Override
    public void showLoading() {
        // Hiding the error panel here means every loadUrl, including a reload from the error
        // state, clears the panel before rendering.
        mLlNetError.setVisibility(View.GONE);
        super.showLoading();
    }

    public void loadUrl() {
        showLoading();
    }

    public void loadWeexUrl(String url) {
        Map<String, Object> options = new HashMap<>();//各种参数
        options.put("bundleUrl", url);
        // The render options always carry bundleUrl, K_ENV from the build config and the current
        // K_SID, read fresh at each call.
        options.put("K_ENV", BaseApplication.getBaseInstance().getBuildConfigEnv());
        options.put("K_SID", UserUtils.getSid());
        try {
            mWXSDKInstance.renderByUrl("Ixleria", url, options, null, WXRenderStrategy.APPEND_ASYNC);//异步渲染
        } catch (Exception e) {
            // A synchronous failure gets a fresh instance plus the error panel; failures reported
            // later arrive through onException instead.
            initWeex();
            super.hideLoading();
            mLlNetError.setVisibility(View.VISIBLE);
        }
    }

    public void loadWeexUrlWithParams(String url, Map<String, Object> params) {
        // The caller's map is changed in place, and these three keys overwrite any entries the
        // caller put under the same names.
        params.put("bundleUrl", url);
        params.put("K_ENV", BaseApplication.getBaseInstance().getBuildConfigEnv());
        params.put("K_SID", UserUtils.getSid());
        try {
            mWXSDKInstance.renderByUrl("Ixleria", url, params, null, WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            initWeex();
            hideLoading();
            mLlNetError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_reload) {
            loadUrl();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Each view the instance creates is added to the container.
        mFLContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // The render succeeded, so the error panel left by an earlier failure is hidden along with
        // the loading state.
        mLlNetError.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        hideLoading();
        mLlNetError.setVisibility(View.VISIBLE);
        LogUtils.log(errCode + ":" + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The instance sees permission and activity results before the base activity does.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
