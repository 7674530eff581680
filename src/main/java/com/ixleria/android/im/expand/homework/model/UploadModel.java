package com.ixleria.android.im.expand.homework.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class UploadModel extends BaseResponseMode {
}
