package com.ixleria.android.callback;

/**
 * Told by a fragment once its views exist, so the host can hand it data.
 */
public interface ActivityCreateCallback {
    void onActivityCreate();
}
