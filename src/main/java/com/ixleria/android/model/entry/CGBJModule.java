/*
 * Maps a week task module to the CGBJModule table with a nullable Long key, a subject id and a
 * subject name. The children list comes from the response and is not a column. A module loaded
 * from the table therefore has null children until setChildren is called.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "CGBJModule".
 */
public class CGBJModule implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long subjectId;
    private String subjectName;
    /** Child nodes as parsed from the week task response; not stored. */
    private List<CGBJNode> children;

    public CGBJModule() {
    }

    /**
     * Takes only the stored fields and leaves children null.
     */
    public CGBJModule(Long id, long subjectId, String subjectName) {
        this.id = id;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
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

    public List<CGBJNode> getChildren() {
        return children;
    }

    public void setChildren(List<CGBJNode> children) {
        this.children = children;
    }

}
