package com.ixleria.android.webview.model;

/**
 * H5 支付参数 (toPay): the order's verify code.
 */
public class WebPayParam {
    private String code;

    public String getCode() {
        return code;
    }
}
