package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served): a message attachment,
 * written to JSON when a message is sent.
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
