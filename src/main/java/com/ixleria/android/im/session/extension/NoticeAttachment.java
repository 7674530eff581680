/*
 * Team notice attachment, type 1 in the imMessageType layout, holding an ImTeamNoticeModel. It is
 * read from the parser's top-level object and written through packMyCustomData.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeModel;

/**
 * <p/>
 * 团队  公告消息 类型自定义消息附件解析器
 *
 */
public class NoticeAttachment extends CustomAttachment {

    private int imMessageType;
    private ImTeamNoticeModel imMessageContent;

    public NoticeAttachment()
    {
        super(CustomAttachmentType.Notice);
    }

    @Override
    public String toJson(boolean send) {
        // Nests packData's object under imMessageContent, with the constructor type 1 at the top
        // level.
        return CustomAttachParser.packMyCustomData(type, packData());
    }

    public NoticeAttachment(int imMessageType, ImTeamNoticeModel imMessageContent) {
        this();
        this.imMessageType = imMessageType;
        this.imMessageContent = imMessageContent;
    }

    @Override
    protected void parseData(JSONObject data)
    {
        // Reads 1 for JSON written by toJson. The model comes from the imMessageContent object.
        imMessageType = data.getInteger(KEY_IM_MESSAGE_TYPE);
        imMessageContent = JSONObject.toJavaObject(data.getJSONObject(KEY_IM_MESSAGE_CONTENT), ImTeamNoticeModel.class);
    }

    @Override
    protected JSONObject packData()
    {
        JSONObject data = new JSONObject();
        data.put(KEY_IM_MESSAGE_TYPE, Integer.valueOf(imMessageType));
        data.put(KEY_IM_MESSAGE_CONTENT, imMessageContent);
        return data;
    }

    public int getImMessageType() {
        return imMessageType;
    }

    public ImTeamNoticeModel getImMessageContent() {
        return imMessageContent;
    }
}
