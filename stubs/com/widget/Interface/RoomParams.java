package com.widget.Interface;

import java.io.Serializable;

/**
 * Stand-in for the live-room SDK's entry parameters.
 */
public class RoomParams implements Serializable {
    public String classId;
    public String customer;
    public String sep;
    public String p;
    public int playMode;
    public String loaclPlayPath;
    public boolean isOnlyWifiPlay;
    public int clientType;
    public java.io.Serializable proObj;
}
