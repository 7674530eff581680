package com.ixleria.android.kouyu.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class SentResponse extends BaseResponseMode {
}
