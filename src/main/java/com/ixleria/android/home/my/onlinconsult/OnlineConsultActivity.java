/*
 * Hosts an online-consult web page in a WebView. onCreate looks up the views, configures the
 * WebView's settings and clients, and then loads the URL from UserUtils, or a fixed address when
 * that is empty. The chrome client drives the loading bar and opens an image picker, whose result
 * comes back through onActivityResult under request code 1 to the stored callback. The web client
 * swaps in an error layout when a load fails while offline, and the reload button swaps it back.
 * Tapping the subtitle gathers device and network diagnostics on a background thread and copies
 * them to the clipboard. Back and the home button both ask for confirmation before finishing.
 */
package com.ixleria.android.home.my.onlinconsult;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.DeviceUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * @description:在线咨询
 */
public class OnlineConsultActivity extends BaseActivity implements BaseView {

    /**
     * Cleared to null in onDestroy, after the view is detached and destroyed.
     */
    private WebView webView;
    private TextView subtitleView;
    /**
     * Used only as a progress indicator: it is visible while progress is below 100 and hidden at
     * 100.
     */
    private SeekBar loadingBar;
    private LinearLayout netErrorLayout;

    /**
     * When filePathCallback is null, onActivityResult hands this a single Uri (or null) and then
     * clears it.
     */
    private ValueCallback fileCallback;
    /**
     * Holds the one pending picker request. onShowFileChooser sets it, replacing any earlier one,
     * and handleFileChooserResult answers it and clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initWebSettings, which reads the webView field that initView assigns.
        initView();
        initWebSettings();

        String url = UserUtils.getOnlineConsultUrl();
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the fixed
        // address.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SYS_NUM&source=2&groupId=YOUR_GROUP_ID";
        }
        loadPage(url);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_online_consult;
    }

    private void initView() {
        getCommonPperation().setTitle(getString(R.string.my_online_consulting));
        webView = (WebView) findViewById(R.id.webView);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        loadingBar = (SeekBar) findViewById(R.id.sb_loading);
        // The activity itself is the listener, and onClick tells the two views apart by id.
        subtitleView.setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 关闭webview中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);

        // 设置页面排版适应屏幕大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);

        // The clients are inner classes, so they can update this activity's loading bar, error
        // layout and callback fields directly.
        webView.setWebViewClient(new ConsultWebViewClient());

        ConsultChromeClient chromeClient = new ConsultChromeClient();
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_subtitle:
                submitDeviceInfo();
                break;
            case R.id.btn_reload:
                // Offline, the error layout stays visible and only a toast is shown; online, the
                // page reloads and the WebView replaces the error layout.
                if(NetworkUtils.isNetworkAvailable()){
                    webView.reload();
                    webView.setVisibility(View.VISIBLE);
                    netErrorLayout.setVisibility(View.GONE);
                }else {
                    toast(getString(R.string.net_error));
                }
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int itemId = item.getItemId();
        boolean handled;
        // The home arrow is answered with true so that super never handles it; leaving goes
        // through the quit dialog instead.
        if (itemId == android.R.id.home) {
            NetworkUtils.hideSoftInput(OnlineConsultActivity.this);
            showQuitDialog();
            handled = true;
            VdsAgent.handleClickResult(new Boolean(true));
        } else {
            handled = super.onOptionsItemSelected(item);
            // The analytics hook is given the same boolean that the method returns.
            VdsAgent.handleClickResult(new Boolean(handled));
        }
        return handled;
    }

    public class ConsultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
            // Returning false lets the WebView load every navigation itself, redirects included,
            // instead of passing it to another app.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The error layout only appears when the network is down; other load errors leave the
            // page as it is. This overload also fires for failed subresources, so an offline
            // failure of any resource hides the page.
            if(!NetworkUtils.isNetworkAvailable()){
                // This is the activity's webView field, not the view parameter.
                webView.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ConsultChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            //更新进度条
            if (newProgress == 100)
                loadingBar.setVisibility(View.INVISIBLE);
            else {
                // newProgress runs from 0 to 100; every value below 100 keeps the bar visible and
                // moves it.
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }

        // For Android API >= 21.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true below commits the activity to calling onReceiveValue exactly once;
            // handleFileChooserResult does that.
            OnlineConsultActivity.this.filePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // fileChooserParams is ignored, so the picker always asks for images. Request code 1
            // is what onActivityResult and handleFileChooserResult check for.
            startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
            return true;
        }
    }

    private void submitDeviceInfo() {
        // The pingHost calls do network work, so subscribeOn(Schedulers.io()) below runs this
        // whole block off the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) {
                StringBuffer buffer = new StringBuffer();
                User user = UserSession.loadUser();
                // The user-name line is added only when a saved user exists; every other line is
                // always present.
                if (user != null) {
                    buffer.append("用户名:" + user.getUser_name());
                    buffer.append("\n");
                }
                buffer.append("APP:" + DeviceUtils.getAppVersion())
                        .append("\n")
                        .append("设备型号:" + Build.MANUFACTURER + "," + Build.MODEL)
                        .append("\n")
                        .append("系统:" + Build.VERSION.RELEASE)
                        .append("\n")
                        .append("设备ID:" + DeviceUtils.getDeviceId())
                        .append("\n")
                        .append("IP:" + DeviceUtils.getIpAddress())
                        .append("\n")
                        .append("3w:" + DeviceUtils.pingHost("www.company.example", true))
                        .append("\n")
                        .append("mobi:" + DeviceUtils.pingHost("mobi.company.example", true))
                        .append("\n")
                        .append("fms:" + DeviceUtils.pingHost("vdl.cdn.example", true))
                        .append("\n")
                        .append("fms2:" + DeviceUtils.pingHost("vdn-dl.cdn.example", true))
                        .append("\n")
                        .append("时间:" + DateUtils.nowDateTime())
                        .append("\n");
                // Only one value is emitted, and onComplete is never signalled. An exception
                // thrown in this block goes to onError.
                subscriber.onNext(buffer.toString());
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) {
                return s;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Hiding the subtitle while the work runs keeps it from being tapped again before
                // the result arrives.
                setLoadingState(false);
                addSubscrebe(d);
            }

            @Override
            public void onNext(String value) {
                // The clipboard is filled first; then the subtitle comes back, and the hint dialog
                // tells the user the text was copied.
                NetworkUtils.copyToClipboard(value);
                setLoadingState(true);
                showCopyHintDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Restoring the subtitle lets the user try again after a failure.
                setLoadingState(true);
                toast(getString(R.string.my_consulting_device_info_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * true means the work is finished: the loading indicator goes away and the subtitle returns.
     * false shows loading and hides the subtitle.
     */
    private void setLoadingState(boolean isfinish) {
        if (isfinish) {
            hideLoading();
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            subtitleView.setVisibility(View.INVISIBLE);
        }
    }

    private void loadPage(String url) {
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            // Nothing is pending, so there is nobody to report the result to.
            if (null == filePathCallback && null == fileCallback)
                return;
            // result is null when the picker was cancelled or returned no intent; only the
            // single-Uri path uses it.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The API 21 callback takes priority, and handleFileChooserResult reads the intent
            // itself.
            if (null != filePathCallback) {  //  for Android API >= 21.
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (null != fileCallback) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || filePathCallback == null) {
            return;
        }
        // results stays null on cancel or when there is no data. Passing null still answers the
        // WebView, so the page sees the chooser as cancelled.
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                // no data returned, results stay null
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // With multiple selection, each ClipData item contributes one Uri, in order.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData results. For example, three clip items plus
                // a data string give an array of one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is answered exactly once, even with null, and then cleared so the next
        // chooser request starts fresh.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the screen; only the dialog's positive
        // button finishes it.
        showQuitDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy() so that a detached view is
            // torn down. It is destroyed only if it is still attached.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
                webView.destroy();
                webView = null;
            }
        }
        // This ends the screen's own process (see the manifest), which holds nothing else.
        System.exit(0);
    }

    /**
     * 退出提示框
     */
    public void showQuitDialog() {
        NormalDialog.Builder builder = new NormalDialog.Builder();
        builder.setMessage(getString(R.string.my_consulting_quit_hint))
                .setPositiveText(getString(R.string.my_consulting_quit_confirm))
                .setNegativeText(getString(R.string.my_consulting_quit_cancel))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // finish() leads to onDestroy, which tears down the WebView and ends the
                        // process.
                        finish();
                    }
                }).setNegativeClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Only the analytics hook runs, and the activity stays open.
                VdsAgent.onClick(this, v);
            }
        }).build(getContext()).show();
    }

    /**
     * 提示复制信息框
     */
    public void showCopyHintDialog() {
        // The dialog gets a single positive button, and the copied text is already on the
        // clipboard when it appears.
        new NormalDialog.Builder().setMode(2).
                setMessage(getString(R.string.my_consulting_copy_hint))
                .setPositiveText(getString(R.string.my_consulting_copy_hint_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Only the analytics hook runs; nothing else is done on confirm.
                        VdsAgent.onClick(this, v);
                    }
                }).build(getContext()).show();
    }

}
