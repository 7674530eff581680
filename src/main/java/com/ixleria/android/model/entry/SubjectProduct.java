/*
 * A plain record of one subject within a course and product, with a process value, plus a
 * selection flag kept only in memory. Values are read and written only through the getters and
 * setters. The serialVersionUID is fixed at 1, so serialized copies stay readable while the field
 * set stays the same.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * Entity mapped to table "SubjectProduct".
 */
public class SubjectProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long subjectId;
    private String subjectName;
    private long courseId;
    private long productId;
    private int process;
    /** Selection state in the subject picker; not stored. */
    private boolean selected;

    public SubjectProduct() {
    }

    /**
     * Sets every field except selected, so a record built here starts unselected and its selection
     * must be set afterwards through setSelected.
     */
    public SubjectProduct(Long id, long subjectId, String subjectName, long courseId, long productId, int process) {
        this.id = id;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.courseId = courseId;
        this.productId = productId;
        this.process = process;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProcess() {
        return this.process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
