package com.ixleria.android.im.uikit.impl;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.api.model.main.OnlineStateChangeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI kit's login state and online-state subscription (online states are not used in this app).
 */
public class NimUIKitImpl {

    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    /** After an IM login: the kit acts for this account. */
    public static void loginSuccess(String account) {
        NimUIKit.setAccount(account);
    }

    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /** Listeners of contacts' online states. */
    public static class OnlineStateChangeObservable {
        private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

        public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
            if (register) {
                observers.add(observer);
            } else {
                observers.remove(observer);
            }
        }
    }
}
