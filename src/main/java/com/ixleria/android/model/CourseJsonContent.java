/*
 * Holds a boxed id, user, product and course keys, and one stored text. A no-argument constructor
 * builds it empty and the five-argument one builds it whole.
 */
package com.ixleria.android.model;

/**
 * A cached JSON text (often compressed) per user, product and course.
 */
public class CourseJsonContent {

    /**
     * Boxed, so it can be null, unlike courseId, a primitive that starts at 0.
     */
    private Long id;
    private String userId;
    private String productId;
    private long courseId;
    /**
     * The stored text itself; nothing here compresses or expands it, so callers deal with it in
     * whatever form it was saved.
     */
    private String courseContent;

    public CourseJsonContent() {
    }

    public CourseJsonContent(Long id, String userId, String productId, long courseId, String courseContent) {
        this.id = id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.courseContent = courseContent;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseContent() {
        return this.courseContent;
    }

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

}
