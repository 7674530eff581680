package com.dramevel.koo_common.monitor;

/**
 * Another app came to the front (onStart) and left it again (onFinished).
 */
public interface ForegroundListener {
    void onStart();

    void onFinished();
}
