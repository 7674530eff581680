package com.dramevel.koo_main.constant;

/**
 * Folder of the locally cached classes.
 */
public class SysConstant {
    public static String localCacheFileRoomPath = "";
}
