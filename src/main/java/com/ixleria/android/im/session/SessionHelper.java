/*
 * Maps each custom attachment class, and the SDK's image attachment, to the view holder class that
 * draws it in a chat, through MsgViewHolderFactory. It also opens one-to-one and team chats. Both
 * kinds of chat go through TeamMessageActivity, which tells them apart only by the session type,
 * so init must run before any chat shows these messages.
 */
package com.ixleria.android.im.session;

import android.content.Context;

import com.ixleria.android.im.session.extension.HomeWorkAttachment;
import com.ixleria.android.im.session.extension.HomeWorkCommentAttachment;
import com.ixleria.android.im.session.extension.HomeWorkRemindAttachment;
import com.ixleria.android.im.session.extension.NoticeAttachment;
import com.ixleria.android.im.session.extension.StudyMaterialAttachment;
import com.ixleria.android.im.uikit.business.session.activity.TeamMessageActivity;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderHomework;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderHomeworkComment;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderHomeworkRemind;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderNotice;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderStudyMaterial;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Chat sessions: registers the bubbles of the app's custom messages and of pictures, and opens chats.
 */
public class SessionHelper {

    /**
     * Call this once before chats are shown; a message whose attachment class was never registered
     * gets no custom bubble from these mappings.
     */
    public static void init() {
        MsgViewHolderFactory.register(NoticeAttachment.class, MsgViewHolderNotice.class);
        MsgViewHolderFactory.register(StudyMaterialAttachment.class, MsgViewHolderStudyMaterial.class);
        MsgViewHolderFactory.register(HomeWorkAttachment.class, MsgViewHolderHomework.class);
        MsgViewHolderFactory.register(HomeWorkRemindAttachment.class, MsgViewHolderHomeworkRemind.class);
        MsgViewHolderFactory.register(HomeWorkCommentAttachment.class, MsgViewHolderHomeworkComment.class);
        // Maps the SDK's own image attachment too, so pictures use this app's holder.
        MsgViewHolderFactory.register(ImageAttachment.class, MsgViewHolderPicture.class);
    }

    /**
     * A one-to-one chat also opens TeamMessageActivity, told apart only by SessionTypeEnum.P2P
     * with the peer's account as the id.
     */
    public static void startP2PSession(Context context, String account) {
        TeamMessageActivity.start(context, account, SessionTypeEnum.P2P);
    }

    /**
     * Same activity as one-to-one chats; here the id is the team's id and the type is Team.
     */
    public static void startTeamSession(Context context, String teamId) {
        TeamMessageActivity.start(context, teamId, SessionTypeEnum.Team);
    }
}
