package com.dramevel.koo_main.utils;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.module.ParamModule;

/**
 * Room and network state questions. Network type (AppManager.netWorkType): 1 Wi-Fi, 0 mobile,
 * -1 none; the room's netWorkType 1 marks a free-flow (operator) user.
 */
public class StatusUtils {
    private static ParamModule param() {
        return AppManager.getParamModule();
    }

    public static boolean isCustomerKoo() {
        return param() != null && "koo".equals(param().getCustomer());
    }

    public static boolean isLocalPlay() {
        return param() != null && param().getPlayMode() == 2;
    }

    public static boolean isFreePlayUser() {
        return param() != null && param().getNetWorkType() == 1;
    }

    /** A free-flow user on mobile data: the media goes through the operator's free host. */
    public static boolean isNeedFreePlay() {
        return isFreePlayUser() && is4G();
    }

    public static boolean isNetOk() {
        return AppManager.netWorkType != -1;
    }

    public static boolean is4G() {
        return AppManager.netWorkType == 0;
    }

    /** False only on mobile data when the room allows Wi-Fi play only. */
    public static boolean isCan4GPlay() {
        return !(param() != null && param().isOnlyWifiPlay() && is4G());
    }
}
