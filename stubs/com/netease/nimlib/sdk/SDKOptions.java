package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Stand-in for the NetEase IM SDK: start options; the parser turns custom message JSON into
 * attachments.
 */
public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MsgAttachmentParser customAttachmentParser;
    public boolean preloadAttach = true;
}
