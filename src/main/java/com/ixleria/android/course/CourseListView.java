package com.ixleria.android.course;

/**
 * A screen listing a product's courses of type T.
 */
public interface CourseListView<T> {
}
