/*
 * Parent reminder attachment, type 300 in the imMessageType layout, holding an
 * ImHomeworkRemindModel. It is read from the top-level object the parser passes in, and written
 * with packData's object as its content.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixleria.android.im.expand.homework.model.ImHomeworkRemindModel;

/**
 * <p/>
 * 家长提醒作答消息
 */
public class HomeWorkRemindAttachment extends CustomAttachment {

    private int imMessageType;
    private ImHomeworkRemindModel imMessageContent;

    public HomeWorkRemindAttachment()
    {
        // toJson writes this constructor value as imMessageType, not the field.
        super(CustomAttachmentType.HomeworkRemind);
    }

    @Override
    public String toJson(boolean send) {
        // packData's object, which has its own imMessageType and imMessageContent keys, becomes
        // the content, one level below the top-level 300.
        return CustomAttachParser.packMyCustomData(type, packData());
    }

    public HomeWorkRemindAttachment(int imMessageType, ImHomeworkRemindModel imMessageContent)
    {
        this();
        this.imMessageType = imMessageType;
        this.imMessageContent = imMessageContent;
    }

    @Override
    protected void parseData(JSONObject data)
    {
        // Reads 300 for JSON written by toJson. A missing key unboxes null, and the parser catches
        // the exception.
        imMessageType = data.getInteger(KEY_IM_MESSAGE_TYPE);
        // toJavaObject maps the content object onto the model by property name.
        imMessageContent = JSONObject.toJavaObject(data.getJSONObject(KEY_IM_MESSAGE_CONTENT), ImHomeworkRemindModel.class);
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

    public ImHomeworkRemindModel getImMessageContent() {
        return imMessageContent;
    }

}
