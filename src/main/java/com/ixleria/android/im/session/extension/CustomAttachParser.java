/*
 * Turns an attachment JSON string into one of the attachment classes, and builds the two JSON
 * envelopes those classes write. parse chooses a layout by its top-level key. With a "type" key,
 * only the nested data object is passed to fromJson. With an "imMessageType" key, the whole
 * top-level object is passed to fromJson. The number then picks the concrete class, and fromJson
 * fills it.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";
    private static final String KEY_MESSAGE_TYPE = "imMessageType";
    private static final String KEY_MESSAGE_DATA = "imMessageContent";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null, and null is returned, when neither key is present or when an exception is
        // thrown before a class is picked.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);

            // This key is checked first, so an object carrying both keys is read with the "type"
            // layout. The same number means different things in each layout: 3 is Sticker here but
            // HomeWork in the branch below.
            if (object.containsKey(KEY_TYPE)) {
                // getInteger returns a boxed value, so a missing or null number throws a
                // NullPointerException on unboxing, which the catch below absorbs.
                int type = object.getInteger(KEY_TYPE);
                JSONObject data = object.getJSONObject(KEY_DATA);

                switch (type) {
                    case CustomAttachmentType.Sticker:
                        attachment = new StickerAttachment();
                        break;
                    default:
                        attachment = new DefaultCustomAttachment();
                        break;
                }

                if (attachment != null) {
                    attachment.fromJson(data);
                }
            } else if (object.containsKey(KEY_MESSAGE_TYPE)) {
                int type = object.getInteger(KEY_MESSAGE_TYPE);
                object.getJSONObject(KEY_MESSAGE_DATA);

                switch (type) {
                    case CustomAttachmentType.Notice://团队公告
                        attachment = new NoticeAttachment();
                        break;
                    case CustomAttachmentType.StudyMaterial://学情
                        attachment = new StudyMaterialAttachment();
                        break;
                    case CustomAttachmentType.HomeWork://作业
                        attachment = new HomeWorkAttachment();
                        break;
                    case CustomAttachmentType.HomeworkRemind://家长提醒作答消息
                        attachment = new HomeWorkRemindAttachment();
                        break;
                    case CustomAttachmentType.HomeWorkSunmit://学生提交作业消息
                        attachment = new HomeWorkSubmitAttachment();
                        break;
                    case CustomAttachmentType.HomeworkComment://老师评价作业
                        attachment = new HomeWorkCommentAttachment();
                        break;
                    default:
                        attachment = new ErrorCustomAttachment();
                        break;
                }
                if (attachment != null) {
                    // Subclasses read both imMessageType and imMessageContent from this same
                    // top-level object, not from a nested one.
                    attachment.fromJson(object);
                }
            }
        } catch (Exception e) {

        }

        // If fromJson throws, the attachment already created is returned only partly filled. A
        // null json string also ends up in the catch, because JSON.parseObject then yields null
        // and containsKey is called on it.
        return attachment;
    }

    /**
     * Writes {"type": type, "data": data} and leaves the data key out when data is null. For
     * example, packData(3, null) gives {"type":3}, and on parsing fromJson then receives null and
     * skips parseData.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, Integer.valueOf(type));
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

    /**
     * @param imMessageType
     * @param data          包装成自定义数据
     */
    public static String packMyCustomData(int imMessageType, JSONObject data) {
        // Same shape but with the imMessageType and imMessageContent keys, so parse reads it
        // through its second branch; a null data leaves imMessageContent out.
        JSONObject object = new JSONObject();
        object.put(KEY_MESSAGE_TYPE, Integer.valueOf(imMessageType));
        if (data != null) {
            object.put(KEY_MESSAGE_DATA, data);
        }

        return object.toJSONString();
    }
}
