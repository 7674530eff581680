/*
 * Callbacks through which a network diagnosis reports its progress and final log.
 */
package com.ixleria.android.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    //用于回调最终的执行log
    void OnNetDiagnoFinished(String log);

    //用于回调执行中的log
    void OnNetDiagnoUpdated(String log);
}
