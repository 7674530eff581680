package com.ixleria.android.kouyu.spoken.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class WordResponse extends BaseResponseMode {
}
