package com.ixleria.android.im.uikit.business.contact.core.query;

import android.content.Context;

/**
 * Pinyin lookup for contact search. No pinyin table is bundled; names are searched as written.
 */
public class PinYin {

    private static boolean ready;

    public static void init(Context context) {
        ready = true;
    }

    public static boolean validate() {
        return ready;
    }
}
