package com.ixleria.android.im;

import static com.ixleria.android.im.ImTestSupport.login;
import static com.ixleria.android.im.ImTestSupport.server;
import static com.ixleria.android.im.ImTestSupport.student;
import static com.ixleria.android.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.session.SessionHelper;
import com.ixleria.android.im.uikit.business.session.activity.TeamMessageActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.ImEndpoints;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * A team chat shows the unread announcement, sends a text, shows a teacher's homework message in
 * its bubble, and filters to teachers only; a teacher's notice message shows its title and text
 * and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    @Test
    public void teamChatSendsAndShowsMessagesWithItsExtras() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t5", "三年二班", "teacher1", student.imAccount);
        ImEndpoints.addNotice(server.getStore(), "t5", "家长会", "周六上午九点", "王老师", 1);
        NIMClient.getService(AuthService.class).login(new LoginInfo(student.imAccount, student.imToken));

        Activity home = Robolectric.setupActivity(Activity.class);
        SessionHelper.startTeamSession(home, "t5");
        final Activity chat = Robolectric.buildActivity(TeamMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        assertEquals("家长会", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_im_announcement_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("老师好");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // the teachers' side sends a homework message as the IM cloud carries it: its JSON
        NimCloud.get().sendAs("teacher1", MessageBuilder.createCustomMessage("t5", SessionTypeEnum.Team, new MsgAttachment() {
            public String toJson(boolean send) {
                return "{\"imMessageType\":3,\"imMessageContent\":{\"title\":\"读后感\",\"content\":\"读完第一章写感想\",\"homeworkId\":9}}";
            }
        }));
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        assertEquals("老师好", text(list, 0, R.id.nim_message_item_text_body));
        assertEquals("读后感", text(list, 1, R.id.nim_message_item_homework_title));

        chat.findViewById(R.id.fl_im_top_tools_teacher).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertEquals("读后感", text(list, 0, R.id.nim_message_item_homework_title));
    }

    @Test
    public void teachersNoticeMessageShowsItsTitleAndTextAndOpensItsDetail() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t9", "六年一班", "teacher1", student.imAccount);
        NimCloud.get().sendAs("teacher1", MessageBuilder.createCustomMessage("t9", SessionTypeEnum.Team, new MsgAttachment() {
            public String toJson(boolean send) {
                return "{\"imMessageType\":1,\"imMessageContent\":{\"noticeId\":5,\"noticeTitle\":\"运动会\","
                        + "\"noticeContent\":\"下周三开运动会\",\"publisher\":\"王老师\",\"publishDate\":\"2026-12-16\",\"noticeType\":1}}";
            }
        }));

        final Activity chat = ImTestSupport.openTeamChat("六年一班");
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertEquals("运动会", text(list, 0, R.id.nim_message_item_notice_title));
        assertEquals("下周三开运动会", text(list, 0, R.id.nim_message_item_notice_content));

        list.getChildAt(0).findViewById(R.id.nim_message_item_notice).performClick();
        Activity detail = Robolectric.buildActivity(OtherActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("运动会", ((TextView) detail.findViewById(R.id.tv_im_announcement_detail_title)).getText().toString());
        assertEquals("下周三开运动会", ((TextView) detail.findViewById(R.id.tv_im_announcement_detail_content)).getText().toString());
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
