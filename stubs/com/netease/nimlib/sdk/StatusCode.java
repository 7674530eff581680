package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK: the connection state of the logged-in account.
 */
public enum StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT,
    FORBIDDEN, PWD_ERROR;

    /** Kicked out, forbidden or wrong password: logging in again by itself won't help. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
