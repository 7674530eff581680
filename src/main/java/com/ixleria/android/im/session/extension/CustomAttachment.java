/*
 * Base for the attachment classes: it holds the numeric type that each subclass constructor fixes,
 * and it stops null input before parseData. By default it writes the {"type","data"} envelope,
 * with the subclass's packData result as data.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息的附件内容解析器
 */
public abstract class CustomAttachment implements MsgAttachment {
    final String KEY_IM_MESSAGE_TYPE = "imMessageType";
    final String KEY_IM_MESSAGE_CONTENT = "imMessageContent";
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * 解析附件
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // Subclasses that use the imMessageType layout override this method. ErrorCustomAttachment
        // does not, so it writes this form with type 0.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
