package com.dramevel.koo_rtmpt.callback;

/**
 * The connection was refused.
 */
public interface IConnectFailure {
    void onFailure();
}
