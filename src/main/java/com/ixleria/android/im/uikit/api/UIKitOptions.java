package com.ixleria.android.im.uikit.api;

/**
 * The UI kit's start options.
 */
public class UIKitOptions {
    /** Where the kit keeps its cached files. */
    public String appCacheDir;
}
