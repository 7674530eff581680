/*
 * A process-wide registry behind a single instance: screens register a LocalMessageObserver, and
 * notifyAddMessage or notifyClearMessages calls each registered observer in registration order.
 */
package com.ixleria.android.im.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells open screens about local message changes: a message added here, or a session's history
 * cleared.
 */
public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);

        void onClearMessages(String account);
    }

    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();
    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) {
            // Registering the same observer twice is ignored, so it is never called twice for one
            // event.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyClearMessages(String account) {
        // Iterates a copy, so an observer may register or unregister during its callback without a
        // ConcurrentModificationException.
        for (LocalMessageObserver o : new ArrayList<>(observers)) {
            o.onClearMessages(account);
        }
    }

    public void notifyAddMessage(IMMessage message) {
        for (LocalMessageObserver o : new ArrayList<>(observers)) {
            o.onAddMessage(message);
        }
    }
}
