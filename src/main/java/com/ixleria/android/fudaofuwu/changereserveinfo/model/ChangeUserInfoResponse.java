package com.ixleria.android.fudaofuwu.changereserveinfo.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class ChangeUserInfoResponse extends BaseResponseMode {
}
