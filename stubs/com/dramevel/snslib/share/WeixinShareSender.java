package com.dramevel.snslib.share;

/** Stands in for the maker's social-share library: the Weixin sender (shares nowhere, see ShareSender). */
public class WeixinShareSender extends ShareSender {
}
