package com.widget.Interface;

import java.io.Serializable;

/**
 * Stand-in for the live-room SDK's entry parameters (not served): what the host app hands a
 * class (Intent extra "RoomParams"): how to play (online, or local cache when playMode is 2), the
 * class, the customer, the network policy, the user string p
 * ("webId|userName|classKey|userType|timeStamp") and the objects echoed back in reports and
 * evaluations.
 */
public class RoomParams implements Serializable {
    public boolean isLocal;
    public String makeUrl;
    public boolean isDebug;
    public String url;
    public boolean isOnlyWifiPlay;
    public String loaclPlayPath;
    public String customer;
    public String classId;
    public String exparam;
    public int playMode;
    public String sep;
    public Serializable evaluteObj;
    public int proDataInterval;
    public int netWorkType;
    public boolean isForeEnter;
    public boolean isSupportEvaluate;
    public String p;
    public Serializable proObj;
    public int clientType;
}
