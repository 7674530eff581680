/*
 * Keeps shared session fields as a pipe-separated prefix and sends each log line through
 * LogReporter with that prefix, level 5 and the stored user id. init configures LogReporter for
 * the given upload URL.
 */
package com.dramevel.koo_main.utils.log;

import android.content.Context;

import com.dramevel.koo_common.log.LogReporter;

/**
 * 描述：全时播放上报相关日志处理工具类
 */
public class ReportLogUtils {
    private static String _classId = "";
    private static String _userName = "";
    private static String _address = "";
    private static String _userId = "";
    private static String log = "";

    /**
     * 初始化参数--通过该方法拼接相关日志--属于公共日志部分
     * @param userId 用户UserId
     * @param classId
     * @param userName
     */
    public static void initParams(String userId , String classId, String userName){
        _classId = classId;
        _userName = userName;
        log = "android|"+_address+"|"+_userName+"|"+_classId+"|";
        _userId = userId;
    }

    /** 设置IP地址-也属于公共的日志信息部分 */
    public static void setIp(String ip){
        _address = ip;
        log = "android|"+ip+"|"+_userName+"|"+_classId+"|";
    }

    /** 需要上报的日志对象-如直播上报的对象，那么日志就拼接为直播日志 */
    public static void reportLog(String logObj){
        // Each entry's content is the last built prefix followed directly by logObj.
        LogReporter.newEntry().setContent(log + logObj).setLevel(5).setVersion("android-V1.0.24").setUserId(_userId).commit();
    }

    public static void init(Context context, String logUrl) {
        LogReporter.init(context, logUrl).setDebug(false).setUploadEnabled(true).setSaveLocal(true).setUploadStrategy(5, 1).commit();
    }
}
