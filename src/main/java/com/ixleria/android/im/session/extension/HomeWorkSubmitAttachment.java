/*
 * Student submission attachment, type 301 in the imMessageType layout, holding an
 * ImHomeworkSubmitModel. It is read from the parser's top-level object and written through
 * packMyCustomData.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixleria.android.im.expand.homework.model.ImHomeworkSubmitModel;

/**
 * <p/>
 * 学生提交作业  消息
 */
public class HomeWorkSubmitAttachment extends CustomAttachment {
    private int imMessageType;
    private ImHomeworkSubmitModel imMessageContent;

    public HomeWorkSubmitAttachment() {
        super(CustomAttachmentType.HomeWorkSunmit);
    }

    @Override
    public String toJson(boolean send) {
        // Writes the constructor type 301 at the top level; the field is written only inside
        // packData's nested object, under imMessageContent.
        return CustomAttachParser.packMyCustomData(type, packData());
    }

    public HomeWorkSubmitAttachment(int imMessageType, ImHomeworkSubmitModel imMessageContent) {
        this();
        this.imMessageType = imMessageType;
        this.imMessageContent = imMessageContent;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads the top-level number, which is 301 for JSON written by toJson. A missing key
        // throws on unboxing.
        imMessageType = data.getInteger(KEY_IM_MESSAGE_TYPE);
        imMessageContent = JSONObject.toJavaObject(data.getJSONObject(KEY_IM_MESSAGE_CONTENT), ImHomeworkSubmitModel.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_IM_MESSAGE_TYPE, Integer.valueOf(imMessageType));
        data.put(KEY_IM_MESSAGE_CONTENT, imMessageContent);
        return data;
    }

    public int getImMessageType() {
        return imMessageType;
    }

    public ImHomeworkSubmitModel getImMessageContent() {
        return imMessageContent;
    }
}
