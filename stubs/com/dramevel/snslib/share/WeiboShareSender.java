package com.dramevel.snslib.share;

/** Stands in for the maker's social-share library: the Weibo sender (shares nowhere, see ShareSender). */
public class WeiboShareSender extends ShareSender {
}
