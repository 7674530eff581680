package com.ixleria.android.course.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class CourseListResponse extends BaseResponseMode {
}
