package com.netease.nimlib.sdk.msg.model;

/** Stand-in for the NetEase IM SDK: query older or newer messages than the anchor. */
public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
