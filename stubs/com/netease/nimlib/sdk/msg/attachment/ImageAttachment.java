package com.netease.nimlib.sdk.msg.attachment;

/** Stand-in for the NetEase IM SDK: a picture sent in a message. */
public class ImageAttachment extends FileAttachment {
}
