package com.ixleria.android.im.expand.studymaterial.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class DownLoadCountResponse extends BaseResponseMode {
}
