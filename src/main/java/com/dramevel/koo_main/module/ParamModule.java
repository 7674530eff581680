/*
 * Holds the room parameters passed in a single constructor call. Network type and the Wi-Fi-only
 * flag have setters and can change afterwards; every other field is fixed. StatusUtils reads the
 * customer, play mode, network type and Wi-Fi-only flag from the instance AppManager returns.
 * isLocal, makeUrl, classId, exparam and proDataInterval are stored but have no getter.
 */
package com.dramevel.koo_main.module;

/**
 * The room's parameters, built from RoomParams.
 */
public class ParamModule {
    private boolean isLocal;
    private String makeUrl;
    private boolean isDebug;
    private String url;
    private boolean isOnlyWifiPlay;
    private String localPlayPath;
    private String customer;
    private String classId;
    private String exparam;
    private int playMode;
    private String sep;
    private Object evaluteObj;
    private int proDataInterval;
    private int netWorkType;
    private boolean isForeEnter;
    private boolean isSupportEvaluate;
    private String p;
    private Object proObj;

    /**
     * The arguments are positional and several share a type, so swapped booleans or strings still
     * compile. Keep call sites in exactly this order.
     */
    public ParamModule(boolean isLocal, String makeUrl, boolean isDebug, String url, boolean isOnlyWifiPlay,
                       String localPlayPath, String customer, String classId, String exparam, int playMode,
                       String sep, Object evaluteObj, int proDataInterval, int netWorkType, boolean isForeEnter,
                       boolean isSupportEvaluate, String p, Object proObj) {
        this.isLocal = isLocal;
        this.makeUrl = makeUrl;
        this.isDebug = isDebug;
        this.url = url;
        this.isOnlyWifiPlay = isOnlyWifiPlay;
        this.localPlayPath = localPlayPath;
        this.customer = customer;
        this.classId = classId;
        this.exparam = exparam;
        this.playMode = playMode;
        this.sep = sep;
        this.evaluteObj = evaluteObj;
        this.proDataInterval = proDataInterval;
        this.netWorkType = netWorkType;
        this.isForeEnter = isForeEnter;
        this.isSupportEvaluate = isSupportEvaluate;
        this.p = p;
        this.proObj = proObj;
    }

    public String getCustomer() {
        // Null becomes an empty string, so callers always get a non-null customer.
        return customer == null ? "" : customer;
    }

    /** The evaluation page (RoomParams.url). */
    public String getEvaluateUrl() {
        return url;
    }

    public Object getEvaluteObj() {
        return evaluteObj;
    }

    public String getLocalPlayPath() {
        return localPlayPath;
    }

    public int getPlayMode() {
        // StatusUtils.isLocalPlay treats 2 as local play.
        return playMode;
    }

    public String getSep() {
        return sep;
    }

    public boolean isForeEnter() {
        return isForeEnter;
    }

    /** Internal (debug) build. */
    public boolean isNeibu() {
        return isDebug;
    }

    public boolean isSupportEvaluate() {
        return isSupportEvaluate;
    }

    public int getNetWorkType() {
        // StatusUtils.isFreePlayUser treats 1 as a free-flow user. This is the room's value,
        // separate from the device network state in AppManager.netWorkType.
        return netWorkType;
    }

    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public boolean isOnlyWifiPlay() {
        // When true, StatusUtils.isCan4GPlay refuses play on mobile data.
        return isOnlyWifiPlay;
    }

    public void setOnlyWifyPlay(boolean onlyWifiPlay) {
        this.isOnlyWifiPlay = onlyWifiPlay;
    }

    public String getP() {
        return p;
    }

    public Object getProObj() {
        return proObj;
    }
}
