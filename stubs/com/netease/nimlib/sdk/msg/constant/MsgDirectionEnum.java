package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK: sent or received. */
public enum MsgDirectionEnum {
    Out, In
}
