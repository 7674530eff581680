package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK: the kind of session a message belongs to. */
public enum SessionTypeEnum {
    None, P2P, Team, System, ChatRoom
}
