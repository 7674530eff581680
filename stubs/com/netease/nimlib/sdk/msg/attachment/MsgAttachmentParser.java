package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK: turns a custom message's JSON back into its attachment.
 */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
