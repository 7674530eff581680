/*
 * Holds one live's fields as Serializable data; studyProgress is the only field with a setter.
 */
package com.ixleria.android.course.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * One live lesson: status 1 not started, 2 live now, 3 ended.
 */
public class LiveBean implements Serializable {
    private int id;
    private int groupId;
    private String name;
    private int status;
    private int lType;
    private int pushFlowType;
    /**
     * For a live whose status is neither 1 nor 2, chooses between the replay and ended labels in
     * LiveGroupAdapter.
     */
    private boolean supportReplay;
    /**
     * Sent as text in the live's download task.
     */
    private int consumerType;
    /**
     * Start and end are kept as strings and shown as a short range by DateUtils.
     */
    private String startTime;
    private String endTime;
    private String liveTeacherNames;
    private String studyProgress;
    /**
     * The live's replay videos, listed under it while its group is open. It may be null, which
     * lists none.
     */
    private List<LiveItem> liveItems;

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getlType() {
        return lType;
    }

    public int getPushFlowType() {
        return pushFlowType;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLiveTeacherNames() {
        return liveTeacherNames;
    }

    public String getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(String studyProgress) {
        this.studyProgress = studyProgress;
    }

    public List<LiveItem> getLiveItems() {
        return liveItems;
    }
}
