package com.ixleria.android.im.uikit.api.model.main;

import java.util.Set;

/** Contacts whose online state changed. */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
