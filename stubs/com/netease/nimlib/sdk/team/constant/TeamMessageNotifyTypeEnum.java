package com.netease.nimlib.sdk.team.constant;

/** Stand-in for the NetEase IM SDK: which team messages notify the user. */
public enum TeamMessageNotifyTypeEnum {
    All, Manager, Mute
}
