package com.dramevel.snslib.util;

/**
 * Stands in for the maker's social-share library (com.dramevel.snslib): what is being shared.
 */
public class ShareType {
    public static final int SHARE_WEB_PAGE = 1;
    public static final int SHARE_IMAGE = 2;
}
