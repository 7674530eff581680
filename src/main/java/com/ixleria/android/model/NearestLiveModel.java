package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The nearest live of a course, as the course answers carry it.
 */
public class NearestLiveModel implements Serializable {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
