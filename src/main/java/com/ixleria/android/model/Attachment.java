/*
 * Read-only holder of an attachment's id, consumer type, lType, whether it is supported and
 * replayable, and its start and end times, kept as the server's strings. With no setters, it is
 * filled only by deserialising that JSON.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * A node's attachment data as the server sends it; stored as JSON with the node.
 */
public class Attachment implements Serializable {

    private int id;
    private int consumerType;
    private int lType;
    private boolean support;
    private boolean supportReplay;
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public int getlType() {
        return lType;
    }

    public boolean isSupport() {
        return support;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
