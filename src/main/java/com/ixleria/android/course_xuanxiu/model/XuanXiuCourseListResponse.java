package com.ixleria.android.course_xuanxiu.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class XuanXiuCourseListResponse extends BaseResponseMode {
}
