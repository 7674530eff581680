package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class UserInfo extends BaseResponseMode {
}
