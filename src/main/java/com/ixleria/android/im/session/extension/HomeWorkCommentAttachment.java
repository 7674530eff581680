/*
 * Teacher comment attachment, type 302 in the imMessageType layout, holding an
 * ImHomeworkCommentModel. parseData reads the top-level object the parser passes in. toJson writes
 * an envelope whose content is packData's object.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixleria.android.im.expand.homework.model.ImHomeworkCommentModel;

/**
 * <p/>
 * 老师评价消息
 */
public class HomeWorkCommentAttachment extends CustomAttachment {
    private int imMessageType;
    private ImHomeworkCommentModel imMessageContent;

    public HomeWorkCommentAttachment() {
        // toJson writes this constructor value as imMessageType, not the field.
        super(CustomAttachmentType.HomeworkComment);
    }

    @Override
    public String toJson(boolean send) {
        // The output nests one level deeper than the model:
        // {"imMessageType":302,"imMessageContent":{"imMessageType":field,"imMessageContent":model}}.
        // Reading it back, parseData maps that inner wrapper object onto the model class.
        return CustomAttachParser.packMyCustomData(type, packData());
    }

    public HomeWorkCommentAttachment(int imMessageType, ImHomeworkCommentModel imMessageContent) {
        this();
        this.imMessageType = imMessageType;
        this.imMessageContent = imMessageContent;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads the top-level number, which is 302 for JSON written by toJson. A missing key
        // unboxes null and throws.
        imMessageType = data.getInteger(KEY_IM_MESSAGE_TYPE);
        imMessageContent = JSONObject.toJavaObject(data.getJSONObject(KEY_IM_MESSAGE_CONTENT), ImHomeworkCommentModel.class);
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

    public ImHomeworkCommentModel getImMessageContent() {
        return imMessageContent;
    }

}
