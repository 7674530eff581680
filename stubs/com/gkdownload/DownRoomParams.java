package com.gkdownload;

/**
 * Stand-in for the live-class download SDK's room parameters (not served): which recorded class to
 * fetch and the keys to fetch it with.
 */
public class DownRoomParams {
    public String courseId;
    public String providerId;
    public String p;
    public String exStr;
    public String customer;
    public String nodeType;
}
