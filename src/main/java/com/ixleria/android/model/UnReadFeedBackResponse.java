package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class UnReadFeedBackResponse extends BaseResponseMode {
}
