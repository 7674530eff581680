/*
 * Holds one module record: a nullable Long id, the user product it belongs to, a name, and course
 * and module ids, plus two public fields that sit outside the constructor. Objects are plain
 * mutable holders, and every setter simply replaces its field.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * Entity mapped to table "ChuGuoModule".
 */
public class ChuGuoModule implements Serializable {

    /**
     * Kept fixed so that a stream written before a field is added still reads back, with the new
     * field at its default.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private long userProductId;
    private String name;
    private long courseId;
    private long moduleId;
    /** Copied from the product when the module is opened; not stored. */
    public long productId;
    /** Copied from the product when the module is opened; not stored. */
    public String orderNo;

    public ChuGuoModule() {
    }

    /**
     * Sets only the five private fields; productId stays 0 and orderNo stays null until a caller
     * assigns them.
     */
    public ChuGuoModule(Long id, long userProductId, String name, long courseId, long moduleId) {
        this.id = id;
        this.userProductId = userProductId;
        this.name = name;
        this.courseId = courseId;
        this.moduleId = moduleId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getModuleId() {
        return this.moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

}
