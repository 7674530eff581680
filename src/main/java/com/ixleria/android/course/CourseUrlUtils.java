package com.ixleria.android.course;

import java.util.Map;

/**
 * The page URL of a web-type node, from the server's leafNodeUrlDefs: a template per node type
 * (key: the type as text) with {courseId}, {recommend} and {nodeId} in it.
 */
public class CourseUrlUtils {

    public static boolean isSupportType(Map<String, String> leafNodeUrlDefs, int type) {
        return leafNodeUrlDefs != null && leafNodeUrlDefs.containsKey(String.valueOf(type));
    }

    public static String buildUrl(Map<String, String> leafNodeUrlDefs, int type, long courseId, int recommend, long nodeId) {
        if (!isSupportType(leafNodeUrlDefs, type)) {
            return null;
        }
        return leafNodeUrlDefs.get(String.valueOf(type)).replace("{courseId}", String.valueOf(courseId))
                .replace("{recommend}", String.valueOf(recommend)).replace("{nodeId}", String.valueOf(nodeId));
    }
}
