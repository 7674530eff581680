package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's page instance (not served). A Weex renderer is not rebuilt: the
 * page at the bundle URL is fetched over HTTP and shown as it is in a WebView, which is handed to
 * the render listener; a page that can't be fetched is reported as an exception.
 */
public class WXSDKInstance {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IWXRenderListener listener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    /**
     * pageName, options, jsonInitData and strategy are ignored here, whereas Weex uses them to
     * name the page, pass its initial data and choose how rendering appends views.
     */
    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy strategy) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        report(String.valueOf(connection.getResponseCode()), "page not loaded: " + url, null);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    report(null, null, out.toString("UTF-8"));
                } catch (Exception e) {
                    report("-1", String.valueOf(e), null);
                }
            }
        }).start();
    }

    private void report(final String errCode, final String msg, final String page) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (page == null) {
                    listener.onException(WXSDKInstance.this, errCode, msg);
                    return;
                }
                WebView view = new WebView(context);
                view.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
                listener.onViewCreated(WXSDKInstance.this, view);
                // Always reports a size of 0 by 0, whereas Weex reports the rendered view's width
                // and height.
                listener.onRenderSuccess(WXSDKInstance.this, 0, 0);
            }
        });
    }

    /**
     * This and the other empty lifecycle hooks below do nothing here, whereas Weex forwards these
     * events to the page's modules and components.
     */
    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        listener = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
