/*
 * Resolves a string resource id through the shared app context, returning an empty string while it
 * is unset.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_main.AppManager;

public class ConvertUtil {
    /**
     * 根据strId获取字符串
     */
    public static String getStrByResId(int strId) {
        if (AppManager.mContext != null) {
            return AppManager.mContext.getString(strId);
        }
        return "";
    }
}
