/*
 * A one-field holder for an address, read only through getUrl.
 */
package com.ixleria.android.webview.model;

/**
 * 在浏览器打开的地址 (H5 byBrowser).
 */
public class UrlParam {
    private String url;

    public String getUrl() {
        return url;
    }
}
