/*
 * A static holder: init fills it with the application context, and setParamModule with the room
 * parameters. getUserProfile parses the user string of those parameters on each call. init must
 * run before getContext or getString is used, since both read mContext directly.
 */
package com.dramevel.koo_main;

import android.content.Context;

import com.dramevel.koo_core.parser.RoomParamParser;
import com.dramevel.koo_main.module.ParamModule;

/**
 * Process-wide state of the koo player: application context, the room's parameters and the
 * current network type (1 Wi-Fi, 0 mobile, -1 none).
 */
public class AppManager {
    public static Context mContext;
    /**
     * Starts as 1 (Wi-Fi) until something assigns the current type.
     */
    public static int netWorkType = 1;
    private static ParamModule paramModule;

    public static void init(Context context) {
        // Falls back to the given context only when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getString(int resId) {
        // Throws NullPointerException if init was never called.
        return mContext.getString(resId);
    }

    public static ParamModule getParamModule() {
        return paramModule;
    }

    public static void setParamModule(ParamModule module) {
        paramModule = module;
    }

    /** The signed-in user as the room parameters name them. */
    public static UserProfile getUserProfile() {
        // Without parameters, p is null and the parser returns "", so the profile has an empty
        // name and id rather than being null.
        String p = paramModule == null ? null : paramModule.getP();
        return new UserProfile(RoomParamParser.getUserName(p), RoomParamParser.getWebId(p));
    }

    public static class UserProfile {
        private final String name;
        private final String webId;

        /**
         * Package-private, so profiles are only made by getUserProfile.
         */
        UserProfile(String name, String webId) {
            this.name = name;
            this.webId = webId;
        }

        public String getName() {
            return name;
        }

        public String getWebId() {
            return webId;
        }
    }
}
