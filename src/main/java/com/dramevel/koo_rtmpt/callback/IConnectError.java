package com.dramevel.koo_rtmpt.callback;

/**
 * The connection broke or could not be made.
 */
public interface IConnectError {
    void onError(int code, String err);
}
