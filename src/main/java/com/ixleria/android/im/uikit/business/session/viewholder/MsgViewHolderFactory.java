/*
 * Maps attachment classes to bubble classes and gives each bubble class a view type equal to its
 * index in `types`. The text bubble is fixed at index 0. The list only grows, so a registered
 * class keeps its number.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Which bubble shows which custom attachment; registered at start (see SessionHelper).
 */
public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> byAttachment = new LinkedHashMap<>();
    private static final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    static {
        types.add(MsgViewHolderText.class);
    }

    public static void register(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> holder) {
        byAttachment.put(attachment, holder);
        if (!types.contains(holder)) {
            types.add(holder);
        }
    }

    /** The view type of a message's bubble (0 text). */
    public static int getViewType(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // Lookup is by exact class, so a subclass of a registered attachment gets the text bubble.
        // Example: after register(X.class, MsgViewHolderPicture.class), types is [Text, Picture],
        // so an X message gets 1 and a plain text message gets 0.
        Class<? extends MsgViewHolderBase> holder = attachment == null ? null : byAttachment.get(attachment.getClass());
        return holder == null ? 0 : types.indexOf(holder);
    }

    public static Class<? extends MsgViewHolderBase> getHolderClass(int viewType) {
        return types.get(viewType);
    }
}
