/*
 * Shows a web page in a Tencent X5 WebView under an optional native title bar, and lets the page's
 * scripts drive the app through a bridge object registered as AndroidInterface. onCreate reads the
 * launching intent's extras, builds views and web settings, attaches a WebPresenter, loads the URL
 * and subscribes to RxBus strings for payment outcomes. ViewClient watches each navigation: it
 * syncs the sid cookie, diverts login-gated, payment, dial and some external links, and records
 * currentUrl, which every JsInterface method checks before it acts. Presenter results such as
 * WeChat pay parameters and recording upload outcomes come back through handleMessage and are
 * pushed into the page as javascript: URLs. Recording state (recorder, isRecording, audioPath) is
 * shared by the bridge, the permission flow and onDestroy.
 */
package com.ixleria.android.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.snslib.util.BitmapUtils;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.im.expand.homework.model.UploadModel;
import com.ixleria.android.model.JSModel;
import com.ixleria.android.model.JSShareModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ucenter.model.WxPayParams;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppInstallUtils;
import com.ixleria.android.utils.DeviceUtils;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.ImageSaver;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.RxUtils;
import com.ixleria.android.utils.ServerConfig;
import com.ixleria.android.utils.ShareUtils;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.ixleria.android.utils.statusbar.StatusBarUtil;
import com.ixleria.android.webview.model.ToolbarParam;
import com.ixleria.android.webview.model.UrlParam;
import com.ixleria.android.webview.model.WebPayParam;
import com.ixleria.downLoad.utils.DownloadThresholdManager;
import com.ixleria.mp3recorder.Mp3Recorder;
import com.ixleria.mp3recorder.Mp3RecorderConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * webview
 */

public class WebViewActivity extends BaseActivity implements View.OnKeyListener, BaseView {

    private FrameLayout backButton;

    private TextView titleView;

    private TextView subtitleView;

    private WebView webView;

    private FrameLayout shareButton;

    private FrameLayout videoContainer;

    private LinearLayout netErrorLayout;

    private RelativeLayout topBar;

    private SeekBar progressBar;

    /**
     * Single-Uri file chooser callback; a result for request code 1 hands it one Uri, or null on
     * cancel, and then clears it.
     */
    private ValueCallback fileCallback;

    /**
     * Multi-Uri file chooser callback; when it is set, request-code-1 results go to
     * handleFileChooserResult instead of fileCallback.
     */
    private ValueCallback fileCallbackLollipop;

    private WebSettings webSettings;

    private CookieManager cookieManager;

    /**
     * Set by the page through getShareInfo; updateShareButton compares it with the URL now
     * loading, and the share dialog sends it.
     */
    private String shareUrl;
    private String shareContent;
    /**
     * Custom user agent that DeviceUtils builds on top of the WebView default; it is set at init
     * and set again on each https navigation.
     */
    private String userAgent;
    /**
     * Default user agent, captured before the custom one replaces it.
     */
    private String originalUserAgent;
    private boolean isMyOrder;

    // 是否显示右上角的分享按钮
    private int showShareIcon = 1;
    /**
     * Session id, read once in initWebSettings and read again after the login activity returns
     * 10003; syncCookie writes it as the sid cookie.
     */
    private String sid;
    /**
     * When true, the back key and back button finish the activity instead of going back in
     * history, and the back icon shows the close image.
     */
    private boolean isExam;
    private boolean isRecording = false;
    /**
     * Path of the most recently started recording, returned by stopRecording; it stays empty until
     * the first recording starts.
     */
    private String audioPath = "";
    /**
     * Set by setBackIcon("close_always"); once true, ordinary navigations no longer reset the icon
     * and isExam to back.
     */
    private boolean isCloseAlways = false;
    private String url;
    private String title;
    /**
     * volatile because it is written from client callbacks and read by bridge calls, which may run
     * on another thread, so each read sees the latest page.
     */
    private volatile String currentUrl;   //当前url
    /**
     * Filled from the pay parameters in handleMessage and loaded when the RxBus delivers
     * "wx_pay_success".
     */
    private String wxPayNextUrl; //微信支付成功跳转

    private WebPresenter presenter;

    /**
     * Taken from the extras. The values 103 and 104 change how chooseComplete reports, 103 also
     * enables notifyRecordClose, and finishWithResult sends this value as the result code.
     */
    private int requestCode;             // 页面跳转请求码

    /**
     * Target of a subtitle tap, set by webNavEvent only when the subtitle is made visible.
     */
    private String slideUrl;// 轮播页面跳转地址
    private boolean isShowToolbar;//是否显示titleBar
    private boolean isShowH5Title; //是否显示h5标题
    private ImageView backIcon;
    /**
     * Created lazily by the first startRecording and reused for later recordings.
     */
    private Mp3Recorder recorder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that fields such as isShowToolbar, which
        // isBlackFont returns, already hold their values when the base class runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        if (!isShowToolbar) {
            StatusBarUtil.setStatusBar(this, Color.WHITE);
        }
        initViews();
        initWebSettings();
        updateBackIcon(isExam);
        presenter = new WebPresenterImpl();
        presenter.attachView(this);
        // After recreation, the URL saved in onSaveInstanceState replaces the intent URL, so the
        // page last shown is reopened rather than the entry page.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("intent_key_url");
        }
        // loadUrl does nothing for a null URL, so a missing extra leaves the WebView blank.
        loadUrl(url);
        subscribeRxBus();
        // The load is still started while offline, but the error layout replaces the WebView until
        // the reload button succeeds.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNetError();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's current URL is saved, so in-page navigation survives recreation; the
        // intent URL is the fallback once the WebView is gone.
        if (webView != null) {
            outState.putString("intent_key_url", webView.getUrl());
        } else {
            outState.putString("intent_key_url", url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When AppInstallUtils.needRestart says so, a fresh copy of this activity is started with
        // the same extras and FLAG_ACTIVITY_CLEAR_TOP.
        if (AppInstallUtils.needRestart(this)) {
            startActivity(new Intent(this, WebViewActivity.class).putExtras(getIntent()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    private void readIntentExtras() {
        // Absent flags default to false and requestCode to 0; url and title stay null when
        // missing.
        Bundle bundle = getIntent().getExtras();
        isShowToolbar = bundle.getBoolean("intent_key_is_show_toolbar", false);
        isShowH5Title = bundle.getBoolean("intent_key_is_show_h5_title", false);
        isMyOrder = bundle.getBoolean("intent_key_is_my_order", false);
        url = bundle.getString("intent_key_url");
        title = bundle.getString("intent_key_title");
        isExam = bundle.getBoolean("intent_key_is_exam", false);
        requestCode = bundle.getInt("requestCode", 0);
    }

    private void initViews() {
        videoContainer = (FrameLayout) findViewById(R.id.framelayout);
        webView = (WebView) this.findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        backButton = (FrameLayout) findViewById(R.id.fl_back);
        shareButton = (FrameLayout) findViewById(R.id.fl_share);

        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);

        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        // Lets ImmersionBar fit the top bar to the status bar area.
        ImmersionBar.setTitleBar(this, topBar);

        progressBar = (SeekBar) findViewById(R.id.sb_loading);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView.setText(title);
        // The reload button is always wired, while back, share and subtitle listeners are set only
        // when the toolbar is shown.
        findViewById(R.id.btn_reload).setOnClickListener(this);
        if (isShowToolbar) {
            backButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            subtitleView.setOnClickListener(this);
        } else {
            /*如果不需要显示toolbar,将标题栏隐藏掉*/
            topBar.setVisibility(View.GONE);
        }
    }

    private void initWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Local file access is off, and LOAD_NO_CACHE makes every load go to the network.
        webSettings.setAllowFileAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The default agent must be read before setUserAgentString below overwrites it.
        originalUserAgent = webSettings.getUserAgentString();
        userAgent = DeviceUtils.buildUserAgent(webSettings.getUserAgentString());
        webSettings.setUserAgentString(userAgent);
        // Exposes JsInterface to page scripts as window.AndroidInterface; each of its methods
        // first passes the onOwnPage check.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidInterface");
        webView.setWebViewClient(new ViewClient());
        ChromeClient chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        // The analytics agent is handed the same chrome client, matching the VdsAgent.loadUrl
        // calls that follow each loadUrl in this class.
        VdsAgent.setWebChromeClient(webView, chromeClient);
        webView.setOnKeyListener(this);
        // Read once here; after a login result of 10003, onActivityResult reads it again before
        // reloading.
        sid = UserUtils.getSid();
        cookieManager = CookieManager.getInstance();

        // 构建环境为 3 时不开启调试
        if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3) {
            // Content debugging is enabled only on API level 19 and above, and only when the build
            // environment is not 3.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    private void showNetError() {
        // webView is null after onDestroy, so late callbacks skip the toggle.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetError() {
        webView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Retry: the DOM is blanked through a javascript: URL, the view cleared and the page
        // reloaded before the error layout is hidden; offline, only a toast appears and the error
        // layout stays.
        if (view.getId() == R.id.btn_reload) { //重新加载
            if (NetworkUtils.isNetworkAvailable()) {
                webView.loadUrl("javascript:document.body.innerHTML=\"\"");
                VdsAgent.loadUrl((View) webView, "javascript:document.body.innerHTML=\"\"");
                webView.clearView();
                webView.reload();
                hideNetError();
            } else {
                toast(getString(R.string.net_error));
            }
        } else if (view.getId() == R.id.fl_back) {
            goBackOrFinish();
        } else if (view.getId() == R.id.fl_share) {
            // Uses the shareUrl and shareContent the page supplied through getShareInfo, plus a
            // fixed icon URL.
            DialogManger.showShareDialog(this, shareUrl, "http://static.examplecdn.example/project/m-examplelearn/1.x/i/favicon.png", shareContent);
        } else if (view.getId() == R.id.tv_subtitle) {
            // A tap with no slideUrl set by webNavEvent does nothing.
            if (TextUtils.isEmpty(slideUrl)) {
                return;
            }
            if (slideUrl.contains("http")) {
                loadUrl(slideUrl);
            } else if ("app://to_user_order".equals(slideUrl)) {
                loadUrl(ServerConfig.getInstance().getOrderUrl());
            } else if ("app://pay_success".equals(slideUrl)) {
                // This page finishes and a new WebViewActivity opens on the order URL, preferring
                // UserUtils.getMyOrderUrl over the server default, with isMyOrder set so
                // webNavEvent on that page hides an "订单中心" subtitle.
                this.finish();
                Bundle bundle = new Bundle();
                String orderUrl = UserUtils.getMyOrderUrl(); // 优先使用该地址
                orderUrl = TextUtils.isEmpty(orderUrl) ? ServerConfig.getInstance().getOrderUrl() : orderUrl;
                bundle.putString("intent_key_url", orderUrl);
                bundle.putString("intent_key_title", getString(R.string.my_web_order));
                bundle.putBoolean("intent_key_is_show_h5_title", true);
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                bundle.putBoolean("intent_key_is_my_order", true);
                getCommonPperation().openActivity(WebViewActivity.class, bundle);
            }
        }
    }


    /**
     * A null URL is a no-op. Otherwise the cookie is synced and the subtitle hidden before the URL
     * is either loaded or diverted to login.
     */
    private void loadUrl(String loadUrl) {
        if (loadUrl != null) {
            // 同步 cookie
            syncCookie(loadUrl);
            subtitleView.setVisibility(View.GONE);
            // URLs containing this prefix are never loaded here. A saved user gets the sid-invalid
            // prompt, anyone else the login activity with request code 10002; currentUrl still
            // points at the previous page, which onActivityResult reloads after login.
            if (loadUrl.contains("https://examplelearn")) {
                // 强制登录
                if (UserSession.hasSavedUser()) {
                    sidInvalidPrompt();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("fParam", "o");
                    getCommonPperation().openActivityForResult(LoginActivity.class, 10002, bundle);
                }
            } else {
                // currentUrl is set before the load starts, so bridge calls pass onOwnPage even
                // before onPageStarted fires.
                currentUrl = loadUrl;
                webView.loadUrl(loadUrl);
                VdsAgent.loadUrl((View) webView, loadUrl);
            }
        }
    }

    private void syncCookie(String url) {
        // Without a session id no cookie is written.
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        String cookie = cookieManager.getCookie(url);
        // The cookie is written only when none exists for the URL or the cookie string lacks
        // "sid"; any cookie containing "sid" counts as present and is left alone.
        if (TextUtils.isEmpty(cookie) || !cookie.contains("sid")) { //h5本地没有cookie
            try {
                cookieManager.setCookie(url, "sid=" + sid);
                // Below API 21 the sync goes through CookieSyncManager; later versions flush the
                // CookieManager.
                if (Build.VERSION.SDK_INT < 21) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            } catch (Exception e) {
                // A failed cookie write is only printed; the page still loads, without the sid
                // cookie.
                e.printStackTrace();
            }
        }
    }

    private void updateShareButton(final String shareUrl) {
        if (webView != null) {
            // Posted to the WebView's queue because getShareInfo calls this from the bridge and
            // the button may only be changed on the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing changes until the page has sent a share URL. Example: after
                    // getShareInfo with showShareIcon 0 and URL A, A is shown with the button; a
                    // later onPageStarted for B hides it because A differs from B.
                    if (webView != null && !TextUtils.isEmpty(WebViewActivity.this.shareUrl)) {
                        if (showShareIcon == 0 && WebViewActivity.this.shareUrl.equals(shareUrl)) {
                            shareButton.setVisibility(View.VISIBLE);
                        } else {
                            shareButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

    }

    /**
     * 保存或分享图片
     */
    public void saveShareImage(String body) {
        // The body is JSON for JSShareModel, holding a base64 image and a numeric type string.
        Gson gson = new Gson();
        JSShareModel jsShareModel = gson.fromJson(body, JSShareModel.class);
        String imgBase64 = jsShareModel.getImage();
        int type = Integer.parseInt(jsShareModel.getType());
        if (TextUtils.isEmpty(imgBase64)) {
            LogUtils.log("图片字符串base64为空！");
            return;
        }
        //图片路径
        String filePath = FileUtils.getImageDir() + "/shuang11.png";
        //解析图片
        if (ImageSaver.saveBase64Image(imgBase64, filePath)) {
            if (type == 0) {
                String imgUrl = FileUtils.insertImageToGallery(this, filePath, "shuang11.png");
                if (!TextUtils.isEmpty(imgUrl)) {
                    getCommonPperation().showToast("图片保存成功");
                }
            } else {
                ShareUtils.shareImage(filePath, type);
            }
        } else {
            LogUtils.log("图片解析失败！");
        }
    }

    /**
     * 根据 exam 切换返回按钮为关闭或返回图标
     */
    private void updateBackIcon(final boolean exam) {
        // The emission runs at once on the calling thread, so isExam is updated before this
        // returns, while observeOn moves the icon change onto the main thread, even when a bridge
        // thread called.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                isExam = exam;
                emitter.onNext(0);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // Hands the subscription to addSubscrebe, as every Rx chain in this class does.
                addSubscrebe(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                backIcon.setImageResource(isExam ? R.drawable.icon_close : R.drawable.icon_back);
            }
        });
    }

    private void openExternalUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The URL opens only if some activity can handle it; otherwise nothing happens.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void finishWithResult(Intent intent) {
        // The launching request code is sent back as the result code; for example, launched with
        // requestCode 0 the caller receives result code 0 with the given extras.
        setResult(requestCode, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the file chooser; 10002 is the login activity started by loadUrl,
        // KooLogin and shouldOverrideUrlLoading.
        if (requestCode == 1) {
            if (fileCallbackLollipop == null && fileCallback == null) {
                return;
            }
            // Null when the chooser was cancelled or returned no intent, which tells the page that
            // no file was picked.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // Only one callback is answered per result, and the multi-Uri one takes precedence.
            if (fileCallbackLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == 10002) {
            // 10003 refreshes sid and sends currentUrl back through loadUrl so the new cookie is
            // synced; any other result just reloads the current page.
            if (resultCode == 10003) {
                sid = UserUtils.getSid();
                loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || fileCallbackLollipop == null) {
            return;
        }

        // Stays null on cancel or a missing intent, so the page receives null.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent == null) {
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Clip data carries multiple selections, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces the clip results with a single Uri; for example, three
                // clip items plus a data string deliver just that one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        fileCallbackLollipop.onReceiveValue(results);
        // The callback is cleared after delivery so a later result cannot answer it twice.
        fileCallbackLollipop = null;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only key-down events are handled; key-up always returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // When the page has hidden the back button through webNavEvent, the back key is
            // consumed and ignored while other keys pass through.
            if (backButton.getVisibility() == View.GONE) {
                return i == KeyEvent.KEYCODE_BACK;
            }
            subtitleView.setVisibility(View.GONE);
            // With history, back goes one page back, except in exam mode, where the activity
            // finishes.
            if (i == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (isExam) {
                    finish();
                    return true;
                } else {
                    webView.goBack();
                    return true;
                }
            }
            // Reached with no history left or for any non-back key; returning false lets default
            // back handling close the activity.
            notifyRecordClose();
        }
        return false;
    }

    private void notifyRecordClose() {
        // Posts a Message with what 1013.
        if (requestCode == 103) { // 请求码为 103 时发送消息通知来源页面
            Message message = new Message();
            message.what = 1013;
            RxUtils.RxBus.getInstance().post(message);
        }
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
    public void handleMessage(MessageEvent2 event) {
        // Event codes come from the presenter: 1 carries WeChat pay parameters, 70014 a finished
        // recording upload and 70015 a failed one.
        switch (event.what) {
            case 1:
                WxPayParams wxPayModel = (WxPayParams) event.obj;
                // The follow-up URL is stored before the request is sent, so the "wx_pay_success"
                // RxBus string can load it.
                wxPayNextUrl = wxPayModel.getObj().getNextUrl();
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                api.registerApp(wxPayModel.getObj().getWeixin_appid());
                // Without the WeChat app no request is sent, only a toast.
                boolean isPayVlid = api.isWXAppInstalled();
                if (isPayVlid) {
                    PayReq req = new PayReq();
                    req.appId = wxPayModel.getObj().getWeixin_appid();
                    req.partnerId = wxPayModel.getObj().getWeixin_partnerid();
                    req.prepayId = wxPayModel.getObj().getWeixin_prepayid();
                    req.packageValue = wxPayModel.getObj().getWeixin_package();
                    req.nonceStr = wxPayModel.getObj().getWeixin_noncestr();
                    req.timeStamp = wxPayModel.getObj().getWeixin_timestamp();
                    req.sign = wxPayModel.getObj().getWeixin_sign();
                    api.sendReq(req);
                } else {
                    toast(getString(R.string.pay_wx_install));
                }
                break;
            case 70014:
                if (event.obj != null && event.obj instanceof UploadModel) {
                    UploadModel uploadModel = (UploadModel) event.obj;
                    Log.d(WebViewActivity.class.getSimpleName(), "MVP_MESSAGE_UPLOAD_FILE_SUCCESS:" + uploadModel.getObj().getUrl());
                    String callback = null;
                    // On success the JS callback token travels in event.extra; the script reports
                    // status 0 with the uploaded file's URL.
                    if (event.extra != null && event.extra instanceof String) {
                        callback = (String) event.extra;
                    }
                    String url = JsBridgeUtils.buildStopRecordScript(0, uploadModel.getObj().getUrl(), callback);
                    webView.loadUrl(url);
                    VdsAgent.loadUrl((View) webView, url);
                }
                break;
            case 70015:
                toast("上传录音失败");
                // On failure the token travels in event.obj instead, and the script reports status
                // 1 with an empty URL.
                String callback = null;
                if (event.obj != null && event.obj instanceof String) {
                    callback = (String) event.obj;
                }
                String url = JsBridgeUtils.buildStopRecordScript(1, "", callback);
                webView.loadUrl(url);
                VdsAgent.loadUrl((View) webView, url);
                break;
        }
    }

    private void subscribeRxBus() {
        try {
            // Listens for String events on the main thread; "wx_pay_success" loads wxPayNextUrl,
            // which loadUrl ignores when it is null, "wx_pay_error" shows a toast, and any other
            // string is ignored.
            RxUtils.RxBus.getInstance().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) {
                    if (s.equals("wx_pay_success")) {
                        loadUrl(wxPayNextUrl);
                    } else if (s.equals("wx_pay_error")) {
                        toast(getString(R.string.pay_error));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running is stopped so the recorder releases the file.
        if (recorder != null && isRecording) {
            stopRecording(0);
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // The WebView is detached from its parent before destroy and nulled, so the null checks in
        // later callbacks skip it.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, which onShowCustomView requests for full-screen video, hides the status bar;
        // portrait brings it back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    protected boolean isBlackFont() {
        // Dark status bar text only when the native toolbar is shown.
        return isShowToolbar;
    }

    /**
     * Methods page scripts call through window.AndroidInterface; each first passes onOwnPage and
     * returns silently when it fails.
     */
    public class JsInterface {

        Context context;

        JsInterface(Context c) {
            context = c;
        }

        /** The bridge works only for the app's own pages, not for another site that a link led to. */
        private boolean onOwnPage() {
            // Prefix test of currentUrl against the API host; for example, currentUrl
            // "<apiHost>/order" passes, while a page on another host, or a null currentUrl before
            // any load, fails.
            String page = currentUrl;
            return page != null && page.startsWith(ServerConfig.getInstance().getApiHost());
        }

        /**
         * 退出当前页面
         */
        @JavascriptInterface
        public void lagoutActivity() {
            if (!onOwnPage()) return;
            finish();
        }

        /**
         * 返回上一页或退出当前页面
         */
        @JavascriptInterface
        public void gotopre() {
            if (!onOwnPage()) return;
            // goBackOrFinish touches views and the WebView, so it is run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBackOrFinish();
                }
            });

        }

        /**
         * 选课完成之后，需要更新列表信息
         */
        @JavascriptInterface
        public void chooseComplete(String str) {
            if (!onOwnPage()) return;
            // 103 and 104 post RxBus messages 1012 and 1021 carrying course_position from the
            // extras (0 if absent); any other code sets result 100 with result_key_return_expect
            // 200. Each test is a substring match on "ok".
            if (requestCode == 103) {
                if (str.contains("ok")) {
                    Message message = new Message();
                    message.what = 1012;
                    message.arg1 = getIntent().getExtras().getInt("course_position");
                    RxUtils.RxBus.getInstance().post(message);
                    finish();
                }
            } else if (requestCode == 104) {
                if (str.contains("ok")) {
                    Message message = new Message();
                    message.what = 1021;
                    message.arg1 = getIntent().getExtras().getInt("course_position");
                    RxUtils.RxBus.getInstance().post(message);
                    finish();
                }
            } else {
                if (str.contains("ok")) {
                    Intent intent = new Intent();
                    intent.putExtra("result_key_return_expect", 200);
                    getCommonPperation().showToast(getString(R.string.selected_course));
                    setResult(100, intent);
                    finish();
                } else {
                    getCommonPperation().showToast(getString(R.string.no_select_course));
                }
            }
        }

        /**
         * 签署协议完成回调
         */
        @JavascriptInterface
        public void signComplete(String str) {
            if (!onOwnPage()) return;
            // Unlike chooseComplete, this needs exactly "ok"; it posts 1001 and returns isSign
            // true through finishWithResult.
            if (str.equals("ok")) {
                getCommonPperation().showToast(getString(R.string.sign_protocol_success));
                Message message = new Message();
                message.what = 1001;
                RxUtils.RxBus.getInstance().post(message);
                Intent intent = new Intent();
                intent.putExtra("isSign", true);
                finishWithResult(intent);
            } else {
                getCommonPperation().showToast(getString(R.string.sign_protocol_fail));
            }
        }

        /**
         * 销毁h5 webview
         */
        @JavascriptInterface
        public void goFinish() {
            if (!onOwnPage()) return;
            finish();
        }

        /**
         * 通知刷新课程信息并关闭页面
         */
        @JavascriptInterface
        public void refreshCourse() {
            if (!onOwnPage()) return;
            Message message = new Message();
            message.what = 1007;
            RxUtils.RxBus.getInstance().post(message);
            finish();
        }

        /**
         * 出国考试回调
         */
        @JavascriptInterface
        public void chuGuoExam(String ret) {
            if (!onOwnPage()) return;
            // Only these three exact strings act; the first also posts 1012001 with
            // course_position, and any other value is ignored.
            if ("xdf://?exam=success".equals(ret)) {
                Message message = new Message();
                message.what = 1012001;
                message.arg1 = getIntent().getExtras().getInt("course_position");
                RxUtils.RxBus.getInstance().post(message);
                Intent intent = new Intent();
                intent.putExtra("needAdmission", true);
                finishWithResult(intent);
            } else if ("xdf://?entranceBack=success".equals(ret)) {
                Intent intent = new Intent();
                intent.putExtra("needAdmission", false);
                finishWithResult(intent);
            } else if ("xdf://?examBack=success".equals(ret)) {
                finish();
            }
        }

        /**
         * h5支付订单
         */
        @JavascriptInterface
        public void toPay(String params) {
            if (!onOwnPage()) return;
            Gson gson = new Gson();
            // The payment code goes to the presenter, whose pay parameters come back through
            // handleMessage case 1.
            WebPayParam param = gson.fromJson(params, WebPayParam.class);
            presenter.requestWxPay(param.getCode());
        }

        /**
         * 选课成功后，通知刷新并关闭页面
         * */
        @JavascriptInterface
        public void selectSubjectSuccess() {
            if (!onOwnPage()) return;
            Message message = new Message();
            // Posts 1007 like refreshCourse, but also sets result 100 before finishing.
            message.what = 1007;
            RxUtils.RxBus.getInstance().post(message);
            setResult(100, new Intent());
            finish();
        }

        /**
         * 设置标题栏
         * */
        @JavascriptInterface
        public void webNavEvent(final String json) {
            if (!onOwnPage()) return;
            // The JSON is parsed on an io thread and applied on the main thread.
            Observable.create(new ObservableOnSubscribe<ToolbarParam>() {
                @Override
                public void subscribe(ObservableEmitter<ToolbarParam> emitter) {
                    emitter.onNext(new Gson().fromJson(json, ToolbarParam.class));
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    addSubscrebe(disposable);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ToolbarParam>() {
                @Override
                public void accept(ToolbarParam param) {
                    String title = param.getTitle();
                    String slideTitle = param.getSlideTitle();
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    // The raw JSON is checked for the key because the boolean from Gson cannot
                    // tell an absent showBack from false; this only hides the button and never
                    // shows it again.
                    if (json.contains("showBack")) { //是否显示返回按钮
                        if (!param.isShowBack()) {
                            backButton.setVisibility(View.GONE);
                        }
                    }
                    //是否显示订单
                    if (!TextUtils.isEmpty(slideTitle)) {
                        // On a page opened as my-order, an "订单中心" subtitle stays hidden; otherwise
                        // the subtitle and slideUrl are updated together. An empty slideTitle
                        // leaves both unchanged.
                        if (isMyOrder && slideTitle.equals("订单中心")) {
                            subtitleView.setVisibility(View.GONE);
                        } else {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(slideTitle);
                            slideUrl = param.getSlideUrl();
                        }
                    }
                }
            });
        }

        /**
         * 开始学习,跳转到首页
         */
        @JavascriptInterface
        public void startLearning() {
            if (!onOwnPage()) return;
            Message message = new Message();
            // Posts 1010 and opens MainActivity without finishing this page.
            message.what = 1010;
            RxUtils.RxBus.getInstance().post(message);
            getCommonPperation().openActivity(MainActivity.class);
        }

        /**
         * 跳转到指定地址
         */
        @JavascriptInterface
        public void openBySystemBrowser(String json) {
            if (!onOwnPage()) return;
            // There is no resolve check; a failed start is swallowed.
            JSModel body = new Gson().fromJson(json, JSModel.class);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(body.getUrl());
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        /**
         * 在浏览器打开
         */
        @JavascriptInterface
        public void byBrowser(String json) {
            if (!onOwnPage()) return;
            Gson gson = new Gson();
            UrlParam param = gson.fromJson(json, UrlParam.class);
            Uri uri;
            // With a saved user, the encoded target goes through ServerConfig.localLoginUrl;
            // without one, a fixed site opens and the requested URL is dropped.
            if (UserSession.hasSavedUser()) {
                uri = Uri.parse(ServerConfig.localLoginUrl + NetworkUtils.encodeUrl(param.getUrl()));
            } else {
                uri = Uri.parse("https://m.examplelearn.example");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                toast(getString(R.string.webview_not_install));
            }
        }

        /**
         * 将返回按钮设为关闭图标
         */
        @JavascriptInterface
        public void setAllFinish() {
            if (!onOwnPage()) return;
            updateBackIcon(true);
        }

        /**
         * 设置标题栏返回按钮图片
         */
        @JavascriptInterface
        public void setBackIcon(String data) {
            if (!onOwnPage()) return;
            // "close_always" also contains "close", so it must be tested first; nothing here sets
            // isCloseAlways back to false.
            if (data.contains("close_always")) {
                // 始终保持关闭按钮
                isCloseAlways = true;
                updateBackIcon(true);
            } else if (data.contains("close")) {
                updateBackIcon(true);
            } else if (data.contains("back")) {
                updateBackIcon(false);
            }
        }

        /**
         * 跳转登录
         */
        @JavascriptInterface
        public void KooLogin() {
            if (!onOwnPage()) return;
            Bundle bundle = new Bundle();
            bundle.putString("fParam", "o");
            // Same login launch as in loadUrl; the result is handled under 10002 in
            // onActivityResult.
            getCommonPperation().openActivityForResult(LoginActivity.class, 10002, bundle);
        }

        /**
         * 保存图片至本地
         */
        @JavascriptInterface
        public void saveImage(String image) {
            if (!onOwnPage()) return;
            // Decoding and saving run on the calling bridge thread; only the toast is moved to the
            // main thread.
            Bitmap bitmap = BitmapUtils.base64ToBitmap(image);
            ImageSaver.saveQrCodeToGallery(WebViewActivity.this, bitmap);
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.toast("保存成功");
                }
            });
        }

        /**
         * 解绑联通流量包
         */
        @JavascriptInterface
        public void unbindUnicom() {
            if (!onOwnPage()) return;
            // Clears the stored phone number and turns the free-flow flag off in both the download
            // manager and UserUtils.
            UserUtils.setPhoneNumber("");
            DownloadThresholdManager.getInstance(BaseApplication.getBaseApplication()).setUnicomFreeFlow(false);
            UserUtils.setUnicomFreeFlow(false);
        }

        /**
         * 联通绑定成功后发送通知
         */
        @JavascriptInterface
        public void bindUnicomSuccess() {
            if (!onOwnPage()) return;
            // Posts 10042 with a pooled Message, then closes the page.
            Message message = Message.obtain();
            message.what = 10042;
            RxUtils.RxBus.getInstance().post(message);
            // 关闭h5页面
            finish();
        }

        /**
         * 获取分享出去的的内容
         * 格式为jsonString字符串格式
         *
         * @param body 需要解析
         */
        @JavascriptInterface
        public void getShareInfo(String body) {
            if (!onOwnPage()) return;
            JSShareModel shareModel = new Gson().fromJson(body, JSShareModel.class);
            // updateShareButton receives the same URL just stored, so the button ends up shown
            // exactly when showShareIcon is 0.
            showShareIcon = shareModel.getShowShareIcon();
            shareUrl = shareModel.getUrl();
            shareContent = shareModel.getContent();
            updateShareButton(shareUrl);
        }


        /**
         * 录音权限检测
         */
        @JavascriptInterface
        public void XDFtestRecord(String json) {
            if (!onOwnPage()) return;
            // The token is parsed before switching threads and is echoed back in each callback
            // script.
            final String token = JsBridgeUtils.parseTokenFromJson(json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page first gets the current permission state (0 granted, 1 not), then
                    // requestRecordPermission reports again after asking, so the page may get two
                    // callbacks.
                    boolean canBeAllowed = ActivityCompat.checkSelfPermission(WebViewActivity.this,
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    String script = JsBridgeUtils.buildTestRecordScript(canBeAllowed ? 0 : 1, token);
                    webView.loadUrl(script);
                    VdsAgent.loadUrl((View) webView, script);
                    requestRecordPermission(true, token);
                }
            });

        }

        /**
         * 开始录音
         */
        @JavascriptInterface
        public void XDFStartRecord() {
            if (!onOwnPage()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With notifyJs false, a grant starts recording and a refusal shows a toast.
                    requestRecordPermission(false, "");
                }
            });
        }

        /**
         * 停止录音并上传
         */
        @JavascriptInterface
        public String XDFStopRecord(String json) {
            if (!onOwnPage()) return "";
            // Stops the recorder and takes the last file path; the upload result reaches the page
            // later through handleMessage 70014 or 70015. The script always receives "".
            String callback = JsBridgeUtils.parseTokenFromJson(json);
            String audioPath = stopRecording(0);
            Log.d(WebViewActivity.class.getSimpleName(), "XDFStopRecord:" + json);
            // A null JSON argument clears the callback token.
            if (json == null) {
                callback = null;
            }
            if (TextUtils.isEmpty(audioPath)) {
                toast("录音失败");
            } else {
                if (presenter != null) {
                    presenter.uploadFile(audioPath, callback);
                }
            }
            return "";
        }

        /**
         * 保存或分享图片
         */
        @JavascriptInterface
        public void shareImage(String json) {
            if (!onOwnPage()) return;
            saveShareImage(json);
        }
    }

    private String stopRecording(long duration) {
        // The flag is cleared first, so onDestroy does not stop the same recording again.
        isRecording = false;
        if (recorder != null) {
            recorder.stop(3);
        }
        // Returns the path of the last started recording even when nothing is recording, so two
        // calls in a row return the same path.
        return audioPath;
    }

    private void startRecording() {

        // The first call initialises the recorder config and builds the recorder; later calls
        // reuse it and only set a new output file.
        if (recorder == null) {
            Mp3RecorderConfig.init(IxleriaApp.getInstance(), false);
            recorder = new Mp3Recorder();
            recorder.setMaxDuration(180);
            recorder.setRecordListener(new Mp3Recorder.RecordListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onResume() {
                }

                @Override
                public void onStop(int duration) {
                }

                @Override
                public void onRecording(double power, double duration) {
                }

                @Override
                public void onMaxDurationReached() {
                    // Reaching the maximum only stops the recorder; the upload still happens only
                    // when the page calls XDFStopRecord.
                    stopRecording(180000);
                }
            });
        }
        isRecording = true;
        // Each recording gets a new file, so earlier recordings are not overwritten.
        audioPath = createAudioFilePath();
        recorder.setOutputFile(audioPath);
        recorder.start();
    }

    private void goBackOrFinish() {
        // Same rules as onKey, but the keyboard is hidden before finishing, and notifyRecordClose
        // runs only when there is no history left.
        subtitleView.setVisibility(View.GONE);
        if (webView.canGoBack()) {
            if (isExam) {
                NetworkUtils.hideKeyboard(this);
                finish();
            } else {
                webView.goBack();
            }
        } else {
            NetworkUtils.hideKeyboard(this);
            notifyRecordClose();
            finish();
        }
    }

    /**
     * 创建.mp3格式路径
     */
    private String createAudioFilePath() {
        // Fixed directory under external storage, created on first use.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.ixleria.android/files/AUDIO/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named tmp_web_audio followed by the current time in milliseconds, so recordings started
        // in separate milliseconds get distinct names.
        String tempAudioFilename = "tmp_web_audio" + System.currentTimeMillis() + ".mp3";
        return new File(file.getAbsolutePath() + File.separator + tempAudioFilename).getAbsolutePath();
    }

    private void requestRecordPermission(final boolean notifyJs, final String token) {
        // Both permissions are requested together; the Boolean is true only when every requested
        // permission is granted.
        new RxPermissions(this).request(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (notifyJs) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bridge callback receives status 0 when granted, 1 when refused,
                            // with the token inserted into the script between quotes.
                            String script = "javascript:window['ixleriaApp2jsBridge.callback']" +
                                    "({__name: 'XDFtestRecord',__status: " + (aBoolean ? 0 : 1) + ",__token:'" + token + "'})";
                            webView.loadUrl(script);
                            VdsAgent.loadUrl((View) webView, script);
                        }
                    });
                } else {
                    if (aBoolean) {
                        startRecording();
                    } else {
                        toast("录音权限未开启");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On an error the page is told status 0 with recordStatus false.
                String script = "javascript:window['ixleriaApp2jsBridge.callback']" +
                        "({__name: 'XDFtestRecord',__status: 0,recordStatus: false,__token:'" + token + "'})";
                webView.loadUrl(script);
                VdsAgent.loadUrl((View) webView, script);
            }
        });
    }

    /**
     * Tracks each navigation: it keeps currentUrl and the sid cookie current and decides which
     * URLs leave the WebView.
     */
    public class ViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            // currentUrl follows the page now loading, so bridge checks apply to it, and the share
            // button is checked again for the new URL.
            currentUrl = url;
            // 每次开启页面加载的时候判断一下是否显示右上角的分享按钮
            updateShareButton(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            // Runs for each resource request, so sub-resources on other paths also get the sid
            // cookie.
            syncCookie(s);
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            syncCookie(url);
            // Returning true stops the WebView from loading the URL; only the final else branch
            // returns false.
            boolean overridden = true;
            if (url.contains("https://market.m.taobao.com/apps/market/trade/index.html")) {
                // This market trade page is replaced by the free-data URL from ServerConfig.
                String freeDataUrl = ServerConfig.getInstance().getFreeDataUrl();
                view.loadUrl(freeDataUrl);
                VdsAgent.loadUrl((View) view, freeDataUrl);
            } else if (url.startsWith("https://examplelearn")) {

                // 需要进行登录校验
                if (UserSession.hasSavedUser()) {
                    sidInvalidPrompt();
                } else {
                    getCommonPperation().openActivityForResult(LoginActivity.class, 10002);
                }

            } else {
                // Every other URL, including the app schemes below, becomes currentUrl.
                currentUrl = url;

                // js 拉起支付宝
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // 隐藏订单
                        subtitleView.setVisibility(View.GONE);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        toast("请先安装支付宝客户端");
                    }
                }
                // js 拉起微信
                else if (url.startsWith("weixin://wap/pay")) {
                    try {
                        subtitleView.setVisibility(View.GONE);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception e) {
                        toast(getString(R.string.pay_wx_install));
                    }
                }
                //拨打电话
                else if (url.startsWith("tel:")) {
                    try {
                        // Opens the dialer, then reloads the current page.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                        startActivity(intent);
                        view.reload();
                    } catch (Exception e) {
                    }
                }
                //加QQ群 手机qq无法跳转的地方，手动跳转
                else if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr") || url.startsWith("https://qm.qq.com/cgi-bin/qm/qr")) {
                    // Group links go to an external app through openExternalUrl.
                    openExternalUrl(url);
                } else {
                    // Plain navigations reset the icon to back and clear exam mode unless
                    // isCloseAlways is set.
                    if (!isCloseAlways) {
                        // 未设置始终关闭时恢复为返回按钮
                        isExam = false;
                        backIcon.setImageResource(R.drawable.icon_back);
                    }
                    // https pages are given the custom user agent again before the WebView loads
                    // them itself.
                    if (url.startsWith("https")) {
                        // https 页面使用自定义的 user-agent
                        webSettings.setUserAgentString(userAgent);
                    }
                    overridden = false;
                }
            }
            return overridden;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Errors only matter while offline; the intent title is restored and the error layout
            // shown.
            if (!NetworkUtils.isNetworkAvailable()) {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                showNetError();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling the handler stops a load whose certificate fails.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only with isShowH5Title set; titles starting with "http" are skipped, since they are
            // raw URLs, and the "网页无法打开" title falls back to the intent title or to empty.
            if (isShowH5Title && webView != null && !TextUtils.isEmpty(webView.getTitle()) && !webView.getTitle().startsWith("http")) {
                if ("网页无法打开".equals(webView.getTitle())) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                } else {
                    titleView.setText(webView.getTitle());
                }

            }
        }
    }

    /**
     * Drives the progress bar and the H5 title, and swaps in full-screen video views.
     */
    public class ChromeClient extends WebChromeClient {

        /**
         * The full-screen view now shown; null when none is active.
         */
        private View customView;

        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView webView, int i) {
            VdsAgent.onProgressChangedStart(webView, i);
            // The bar hides at 100 and shows any lower value; for example, 40 shows the bar at 40.
            if (i == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(i);
            }
            super.onProgressChanged(webView, i);
            VdsAgent.onProgressChangedEnd(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Same filter as onPageFinished, but a usable title is also stored in title, so a
            // later "网页无法打开" page falls back to the last good title.
            if (!TextUtils.isEmpty(s) && !s.startsWith("http") && isShowH5Title) {
                if ("网页无法打开".equals(s)) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                } else {
                    title = s;
                    titleView.setText(s);
                }
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            // A second full-screen request while one is active is refused at once by reporting it
            // hidden.
            if (this.customView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                this.customView = view;
                videoContainer.addView(customView);
                this.customViewCallback = customViewCallback;
                webView.setVisibility(View.GONE);
                // Landscape triggers onConfigurationChanged, which hides the status bar while the
                // video plays.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onHideCustomView() {
            // The WebView is shown even when no custom view is active; the rest runs only for an
            // active view and restores portrait.
            webView.setVisibility(View.VISIBLE);
            if (this.customView != null) {
                this.customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                this.customViewCallback.onCustomViewHidden();
                this.customView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        }


    }


}
