package com.dramevel.snslib.share;

/** Stands in for the maker's social-share library: the QQ sender (shares nowhere, see ShareSender). */
public class QQShareSender extends ShareSender {
}
