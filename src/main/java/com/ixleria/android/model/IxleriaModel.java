/*
 * Holds one product or course entry for an account as a flat, serializable bean with getters and
 * setters only. Identifiers accountId and productId are longs, while versionId, courseType,
 * activeDay and status are ints. The one nested object, nearestLive, is a NearestLiveModel. It
 * must itself be serializable for this object graph to be written.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class IxleriaModel implements Serializable{

    /**
     * Primitive ids default to 0 rather than null, so an unset id cannot be told apart from a
     * stored 0.
     */
    private long accountId;
    private int activeDay;
    private long activeTime;
    private boolean appEnabled;
    private String appIconFileUrl;
    private int courseType;
    /**
     * endDate and endDateString are stored independently. Setting one leaves the other as it was,
     * so a caller changing the date must set both if both are read.
     */
    private long endDate;
    private String endDateString;
    private String iconFileUrl;
    private String name;
    /**
     * needSign and signUrl have no link in this class; either can be set without the other.
     */
    private boolean needSign;
    private long productId;
    private String signUrl;
    private int versionId;
    /**
     * Null until set. The getter returns the stored instance, so edits through it change this
     * model.
     */
    private NearestLiveModel nearestLive;
    /**
     * An int with no checks in its setter; any value, including 0 when never set, is stored and
     * returned as is.
     */
    private int status;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getActiveDay() {
        return activeDay;
    }

    public void setActiveDay(int activeDay) {
        this.activeDay = activeDay;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public boolean isAppEnabled() {
        return appEnabled;
    }

    public void setAppEnabled(boolean appEnabled) {
        this.appEnabled = appEnabled;
    }

    public String getAppIconFileUrl() {
        return appIconFileUrl;
    }

    public void setAppIconFileUrl(String appIconFileUrl) {
        this.appIconFileUrl = appIconFileUrl;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public NearestLiveModel getNearestLive() {
        return nearestLive;
    }

    public void setNearestLive(NearestLiveModel nearestLive) {
        this.nearestLive = nearestLive;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
