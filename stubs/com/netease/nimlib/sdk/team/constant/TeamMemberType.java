package com.netease.nimlib.sdk.team.constant;

/** Stand-in for the NetEase IM SDK: a member's role. */
public enum TeamMemberType {
    Normal, Owner, Manager, Apply
}
