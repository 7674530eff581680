package com.dramevel.koo_core.parser;

/**
 * Class id as the room uses it: the given id without surrounding blanks.
 */
public class ClassIdParser {
    public static String parse(String classId) {
        return classId == null ? "" : classId.trim();
    }
}
