/*
 * Study record attachment, type 2 in the imMessageType layout, holding a StudyMaterialModel. Its
 * only constructor is package-private and sets no fields, so instances are made inside this
 * package and filled only by parseData.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialModel;

/**
 * <p/>
 * 孩子考试  -- 学情消息
 */
public class StudyMaterialAttachment extends CustomAttachment {
    public int getImMessageType() {
        return imMessageType;
    }

    public StudyMaterialModel getImMessageContent() {
        return imMessageContent;
    }

    private int imMessageType;
    private StudyMaterialModel imMessageContent;

    /**
     * Package-private, so code outside this package cannot create one.
     */
    StudyMaterialAttachment() {
        super(CustomAttachmentType.StudyMaterial);
    }

    @Override
    protected void parseData(JSONObject data) {

        imMessageType = data.getInteger(KEY_IM_MESSAGE_TYPE);
        imMessageContent = JSONObject.toJavaObject(data.getJSONObject(KEY_IM_MESSAGE_CONTENT), StudyMaterialModel.class);

    }

    @Override
    public String toJson(boolean send) {
        // Writes type 2 at the top level, with packData's wrapper nested under imMessageContent.
        return CustomAttachParser.packMyCustomData(type, packData());
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_IM_MESSAGE_TYPE, Integer.valueOf(imMessageType));
        data.put(KEY_IM_MESSAGE_CONTENT, imMessageContent);
        return data;
    }
}
