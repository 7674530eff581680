/*
 * Plain holder that ties a user id and a live id to a JSON string of request parameters, with an
 * optional Id key and a sep value.
 */
package com.ixleria.android.model;

/**
 * 直播
 */

public class LiveParamsRequestParams {

    private Long Id;
    private String userId;    //userId

    private int liveId;
    private String sep;
    /**
     * Package-private, so classes in this package can read it without getMapJson.
     */
    String mapJson;

    /**
     * Leaves Id and sep null.
     */
    public LiveParamsRequestParams(final String userId,int liveId,String mapJson) {
        this.userId = userId;
        this.liveId =liveId;
        this.mapJson = mapJson;
    }

    /**
     * Sets every field, including the Id key and sep.
     */
    public  LiveParamsRequestParams(Long Id, String userId, int liveId, String sep,
            String mapJson) {
        this.Id = Id;
        this.userId = userId;
        this.liveId = liveId;
        this.sep = sep;
        this.mapJson = mapJson;
    }

    /**
     * Leaves all fields null or zero for the setters to fill.
     */
    public LiveParamsRequestParams(){

    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }


    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLiveId() {
        return this.liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getMapJson() {
        return this.mapJson;
    }

    public void setMapJson(String mapJson) {
        this.mapJson = mapJson;
    }

    public String getSep() {
        return this.sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }


}
