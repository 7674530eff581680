package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class CourseNameListResponse extends BaseResponseMode {
}
