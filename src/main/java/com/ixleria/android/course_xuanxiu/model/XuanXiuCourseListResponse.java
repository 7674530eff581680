package com.ixleria.android.course_xuanxiu.model;

import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;

/**
 * A class's or a season's elective courses: the courses (each with its user product, product,
 * course id and learning subject) and which leaf node types open which URL.
 */
public class XuanXiuCourseListResponse extends GeneralCourseResponse {
}
