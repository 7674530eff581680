package com.ixleria.android.course.live.model;

/**
 * An old-class account's live groups, with the nearest live: the shape of {@link LiveCourseResponse},
 * kept in the same cache column.
 */
public class KLiveCourseResponse extends LiveCourseResponse {
}
