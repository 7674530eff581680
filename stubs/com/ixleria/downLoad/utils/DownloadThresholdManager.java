package com.ixleria.downLoad.utils;

import android.content.Context;

/**
 * Stands in for the maker's download library (com.ixleria.downLoad, not served): its switch that
 * lets downloads run over mobile data when the carrier gives the app free data.
 */
public class DownloadThresholdManager {
    private static DownloadThresholdManager instance;
    private boolean unicomFreeFlow;

    public static synchronized DownloadThresholdManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadThresholdManager();
        }
        return instance;
    }

    public void setUnicomFreeFlow(boolean freeFlow) {
        unicomFreeFlow = freeFlow;
    }
    private String freeFlowDomain;

    public boolean isUnicomFreeFlow() {
        return unicomFreeFlow;
    }

    public void setFreeFlowDomain(String domain) {
        freeFlowDomain = domain;
        unicomFreeFlow = domain != null && !domain.isEmpty();
    }

    public void setFreeFlowEnabled(boolean enabled) {
        unicomFreeFlow = enabled;
    }
}
