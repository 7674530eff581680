package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class WxCallBackResponse extends BaseResponseMode {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
