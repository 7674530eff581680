package com.ixleria.android.im.uikit.business.recent.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class LastMessageResponseModel extends BaseResponseMode {
}
