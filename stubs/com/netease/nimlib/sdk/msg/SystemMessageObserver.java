package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

/** Stand-in for the NetEase IM SDK: changes of the unread system-message count. */
public interface SystemMessageObserver {
    void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
