/*
 * Playback helpers: formatting a second count as HH:mm:ss counted from zero, and turning a flat
 * key-value list into a map.
 */
package com.dramevel.koo_main.utils.data;

import com.dramevel.koo_main.utils.time.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Playback data helpers.
 */
public class PlayDataUtils {
    public static String getTimeByStartTimeAndSeconds(long seconds) {
        return TimeUtils.getTimeByStartTimeAndSeconds(null, seconds);
    }

    /** A flat [key, value, key, value, ...] list as a map. */
    public static Map<String, Object> Array2Map(ArrayList<Object> list) {
        Map<String, Object> map = new HashMap<>();
        if (list != null) {
            // Stops before an unpaired last item, so [a, 1, b] gives {a=1}. A repeated key keeps
            // its later value, and a null key becomes "null".
            for (int i = 0; i + 1 < list.size(); i += 2) {
                map.put(String.valueOf(list.get(i)), list.get(i + 1));
            }
        }
        return map;
    }
}
