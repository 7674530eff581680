package com.dramevel.snslib.share;

/** Stands in for the maker's social-share library: the WeChat target (moments or a chat). */
public enum WeiXinShareType {
    WEIXIN_FRIENDS, WEIXIN
}
