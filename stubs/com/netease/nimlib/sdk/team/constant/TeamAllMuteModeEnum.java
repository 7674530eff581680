package com.netease.nimlib.sdk.team.constant;

/** Stand-in for the NetEase IM SDK: whether a whole team is muted. */
public enum TeamAllMuteModeEnum {
    Cancel, MuteNormal, MuteALL
}
