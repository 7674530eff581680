package com.ixleria.android.model;

/**
 * H5 openBySystemBrowser: the address to open.
 */
public class JSModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
