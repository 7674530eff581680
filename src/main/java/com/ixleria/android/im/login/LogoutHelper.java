package com.ixleria.android.im.login;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.ucenter.global.ImCache;

/**
 * Forgets the IM account in this process when the user logs out.
 */
public class LogoutHelper {

    public static void logout() {
        ImCache.setAccount(null);
        NimUIKit.setAccount(null);
    }
}
