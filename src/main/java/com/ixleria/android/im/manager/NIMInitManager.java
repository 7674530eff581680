/*
 * Singleton that, once called with register true, reads the user's saved status-bar notification
 * settings. It keeps them in ImCache and hands the same config object to the IM SDK, so the cache
 * and the SDK start from one config.
 */
package com.ixleria.android.im.manager;

import com.ixleria.android.im.utils.UserPreferences;
import com.ixleria.android.ucenter.global.ImCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * After the IM SDK starts: applies the user's status-bar settings.
 */
public class NIMInitManager {

    private static final NIMInitManager INSTANCE = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing when register is false, so neither the cache nor the SDK config is touched.
     */
    public void init(boolean register) {
        if (register) {
            // The same object goes to both the cache and the SDK, so later changes made through
            // one reference are seen by the other.
            StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
            ImCache.setNotificationConfig(config);
            NIMClient.updateStatusBarNotificationConfig(config);
        }
    }
}
