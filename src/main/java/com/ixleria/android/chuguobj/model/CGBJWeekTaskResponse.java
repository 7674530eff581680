package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class CGBJWeekTaskResponse extends BaseResponseMode {
}
