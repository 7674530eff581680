/*
 * Each getter takes the field at a fixed position of the pipe-separated string. A null string or a
 * missing position gives "" instead of throwing.
 */
package com.dramevel.koo_core.parser;

/**
 * Reads the user string p of RoomParams: "webId|userName|classKey|userType|timeStamp".
 */
public class RoomParamParser {
    private static String field(String p, int index) {
        if (p == null) {
            return "";
        }
        // "|" is escaped because split takes a regex. The -1 limit keeps empty trailing fields, so
        // "a|b||" gives four parts.
        String[] parts = p.split("\\|", -1);
        return index < parts.length ? parts[index] : "";
    }

    public static String getWebId(String p) {
        return field(p, 0);
    }

    public static String getUserName(String p) {
        return field(p, 1);
    }

    public static String getClassKey(String p) {
        return field(p, 2);
    }

    public static String getUserType(String p) {
        return field(p, 3);
    }

    public static String getTimeStamp(String p) {
        return field(p, 4);
    }
}
