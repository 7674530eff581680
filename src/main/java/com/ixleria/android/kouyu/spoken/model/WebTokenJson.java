package com.ixleria.android.kouyu.spoken.model;

/**
 * The callback token an H5 page sends with a bridge call.
 */
public class WebTokenJson {
    private String __token;

    public String get__token() {
        return __token;
    }
}
