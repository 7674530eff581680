package com.ixleria.android.im.uikit.api.model.user;

import java.util.List;

/** Accounts whose profile (name, avatar) changed. */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
