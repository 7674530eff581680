/*
 * Pairs a user id with one JSON string; the no-arg constructor leaves both null, and the other
 * constructor sets both without checking either.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * The course list response of one user as JSON, keyed by the user id.
 */
public class CourseList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * Kept as raw text that nothing here parses, so a reader must handle null or malformed JSON.
     */
    private String courseListJson;

    public CourseList() {
    }

    public CourseList(String userId, String courseListJson) {
        this.userId = userId;
        this.courseListJson = courseListJson;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseListJson() {
        return this.courseListJson;
    }

    public void setCourseListJson(String courseListJson) {
        this.courseListJson = courseListJson;
    }

}
