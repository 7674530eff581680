/*
 * Builds a full-size WebView in onCreate and loads the address given to the constructor, so the
 * page only loads when the dialog is first shown.
 */
package com.dramevel.koo_main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The class evaluation page in a dialog.
 */
public class EvaluteViewDialog extends Dialog {
    private final String url;

    public EvaluteViewDialog(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        // JavaScript is turned on for this page; WebView has it off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        // MATCH_PARENT in both directions makes the page fill the dialog's window.
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }
}
