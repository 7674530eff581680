/*
 * Holds a course's nullable id, serviceId and name, plus a list of IxleriaNode units held only in
 * memory; the constructor takes the three scalar fields and leaves the list null.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "IxleriaCourse".
 */
public class IxleriaCourse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long serviceId;
    private String name;
    /** Units as parsed from the course response; not stored. */
    private List<IxleriaNode> courseUnitList;

    public IxleriaCourse() {
    }

    public IxleriaCourse(Long id, long serviceId, String name) {
        this.id = id;
        this.serviceId = serviceId;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IxleriaNode> getCourseUnitList() {
        return courseUnitList;
    }

    public void setCourseUnitList(List<IxleriaNode> courseUnitList) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getCourseUnitList; serializing the course writes every unit in the list.
        this.courseUnitList = courseUnitList;
    }

}
