package com.ixleria.android.fudaofuwu.reservetime.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class ReserveTimeListResponse extends BaseResponseMode {
}
