package com.ixleria.android.im.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the chat's panels ask of their screen.
 */
public interface ModuleProxy {
    /** Sends the message; false when this chat does not allow it. */
    boolean sendMessage(IMMessage message);
}
