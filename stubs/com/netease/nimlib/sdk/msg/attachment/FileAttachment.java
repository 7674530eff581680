/*
 * Holds only path, name and size; the SDK's file attachment also holds its upload URL and
 * checksum.
 */
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK: a file sent in a message (kept at its local path).
 */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String displayName;
    protected long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        File file = new File(path);
        size = file.length();
        if (displayName == null) {
            displayName = file.getName();
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("name", displayName);
        json.put("size", size);
        return json.toJSONString();
    }
}
