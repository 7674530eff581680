package com.dramevel.snslib.share;

/** Stands in for the maker's social-share library: the QQ target (QZone or a chat). */
public enum QQShareType {
    QQ_ZONE, QQ
}
