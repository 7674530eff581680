package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK (not served): how a page is rendered.
 */
public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
