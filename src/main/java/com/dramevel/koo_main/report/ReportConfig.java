/*
 * Holds the broadcast action strings that the live and on-demand report classes send their usage
 * reports under.
 */
package com.dramevel.koo_main.report;

public class ReportConfig {
    /**
     * 展示live数据上报广播
     */
    public static String liveReportReceiver = "com.ixleria.android.oldclass.Receiver.livereport";
    /**
     * 退出直播数据上报广播
     */
    public static String liveQuiteClassRoomReceiver = "com.ixleria.android.receiver.quiteclassroom";
}
