package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK: result codes. */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_ENONEXIST = 404;
    int RES_EXCEPTION = 1000;
}
