package com.ixleria.android.listener;

import com.ixleria.android.mvp.MessageEvent2;

/**
 * A host activity that also wants the events its fragment receives.
 */
public interface ActivityMessageListener {
    void onMessage(MessageEvent2 event);
}
