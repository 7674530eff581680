package com.ixleria.android.im.utils;

/**
 * The team chat's "teachers only" filter, shared by the chat screen and its message list.
 */
public class MessageFilterUtils {
    public static boolean isJustLookManager;
}
