/*
 * Homework attachment, type 3 in the imMessageType layout, holding an ImHomeworkModel. The
 * no-argument constructor serves the parser, which then fills the fields through parseData. The
 * two-argument constructor serves code that builds a message to send.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixleria.android.im.expand.homework.model.ImHomeworkModel;

/**
 * <p/>
 * 作业 类型自定义消息附件解析器
 */
public class HomeWorkAttachment extends CustomAttachment {
    private int imMessageType;
    private ImHomeworkModel imMessageContent;

    public HomeWorkAttachment() {
        super(CustomAttachmentType.HomeWork);
    }

    @Override
    public String toJson(boolean send) {
        // Writes the model's own fields under imMessageContent, and the constructor type 3 as
        // imMessageType; the imMessageType field itself is not written. Reading this back, the
        // parser picks this class, and toJavaObject receives the model object directly.
        return CustomAttachParser.packMyCustomData(type, (JSONObject) JSONObject.toJSON(imMessageContent));
    }

    public HomeWorkAttachment(int imMessageType, ImHomeworkModel imMessageContent) {
        this();
        this.imMessageType = imMessageType;
        this.imMessageContent = imMessageContent;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key unboxes null and throws; the parser catches the exception.
        imMessageType = data.getInteger(KEY_IM_MESSAGE_TYPE);
        imMessageContent = JSONObject.toJavaObject(data.getJSONObject(KEY_IM_MESSAGE_CONTENT), ImHomeworkModel.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_IM_MESSAGE_TYPE, Integer.valueOf(imMessageType));
        // The model is stored as an object and is turned into JSON only when the container is
        // serialized.
        data.put(KEY_IM_MESSAGE_CONTENT, imMessageContent);
        return data;
    }

    public int getImMessageType() {
        return imMessageType;
    }

    public ImHomeworkModel getImMessageContent() {
        return imMessageContent;
    }
}
