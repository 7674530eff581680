/*
 * Fallback used when imMessageType is unknown: it keeps the received JSON as a string, can rebuild
 * an object from it, and shows a fixed prompt in place of the content.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 无法识别的自定义消息
 */
public class ErrorCustomAttachment extends CustomAttachment {

    private String content;

    public ErrorCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Stores the whole top-level object the parser passed, including its imMessageType key.
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            data = JSONObject.parseObject(content);
        } catch (Exception e) {
            // not json string
        }
        return data;
    }

    /**
     * Returns a fixed prompt asking the user to update the app; the stored content field is not
     * read here.
     */
    public String getContent() {
        String content = "不支持的消息类型，请更新APP版本";
        return content;
    }
}
