package com.netease.nimlib.sdk.msg;

/** Stand-in for the NetEase IM SDK: system messages (friend and team requests). */
public interface SystemMessageService {
    int querySystemMessageUnreadCountBlock();
}
