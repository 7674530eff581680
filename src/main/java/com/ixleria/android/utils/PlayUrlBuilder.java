package com.ixleria.android.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Helpers for the signed play URLs.
 */
public class PlayUrlBuilder {

    /** The map's keys in order, comma separated: the list of parameters the server checks. */
    public static String joinKeyNames(Map<String, String> params) {
        return TextUtils.join(",", params.keySet());
    }
}
