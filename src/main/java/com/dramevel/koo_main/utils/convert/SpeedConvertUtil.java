/*
 * Maps playback-speed labels such as "1.25X" to float multipliers, treating empty or unknown
 * labels as normal speed.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_core.utils.FileUtils;

public class SpeedConvertUtil {
    //0.8X 1.0X 1.25X 1.5X 2.0X
    private static final String speed_8 = "0.8X";
    private static final String speed_10 = "1.0X";
    private static final String speed_125 = "1.25X";
    private static final String speed_15 = "1.5X";
    private static final String speed_20 = "2.0X";
    /**
     *  根据字符串--获取倍率的值
     * */
    public static float getSpeedValue(String mode){
        // An empty label, as judged by FileUtils.isEmpty, or any label other than the five
        // constants yields 1.0f; matching is exact, so "1.25x" also gives 1.0f.
        float speed = 1.0f;
        if(FileUtils.isEmpty(mode)){
            return speed;
        }else if(mode.equals(speed_8)){
            speed = 0.8f;
        }else if(mode.equals(speed_10)){
            speed = 1.0f;
        }else if(mode.equals(speed_125)){
            speed = 1.25f;
        }else if(mode.equals(speed_15)){
            speed = 1.5f;
        }else if(mode.equals(speed_20)){
            speed = 2.0f;
        }
        return speed;
    }

    /** 是否是默认的播放倍数 */
    public static boolean isDefaultSpeed(String mode){
        // This method has no empty check, so a null mode throws NullPointerException; only the
        // exact label "1.0X" counts as default.
        boolean isDefaultSpeed = mode.equals(speed_10);
        return isDefaultSpeed;
    }

    public static String getSpeedName(String speedName) {
        if (FileUtils.isEmpty(speedName)) {
            speedName = speed_10;
        }
        return speedName;
    }
}
