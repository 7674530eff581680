package com.ixleria.downLoad;

/**
 * Stand-in for the maker's download library (not served): a download's state, with the number
 * the app's lists compare against.
 */
public enum DownLoadTaskState {
    WAIT(0), STARTED(1), PAUSED(2), ERROR(3), COMPLETE(5);

    public final int value;

    DownLoadTaskState(int value) {
        this.value = value;
    }
}
