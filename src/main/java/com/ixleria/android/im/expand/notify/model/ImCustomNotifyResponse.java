package com.ixleria.android.im.expand.notify.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class ImCustomNotifyResponse extends BaseResponseMode {
}
