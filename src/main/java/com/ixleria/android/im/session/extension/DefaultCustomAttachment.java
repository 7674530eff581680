package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A custom message of a kind this app does not know: its data is kept as text.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        return content == null ? null : JSONObject.parseObject(content);
    }

    public String getContent() {
        return content;
    }
}
