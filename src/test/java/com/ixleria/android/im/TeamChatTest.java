/*
 * Covers team chats (TeamMessageActivity) on top of an IM cloud seeded through NimCloud:
 * registered accounts, teams with teacher1 and the student, and messages sent as teacher1. Most
 * tests register the student and create a team, send teacher messages, then open the chat through
 * ImTestSupport.openTeamChat, which taps the team's row on the messages tab. The first test
 * instead starts the chat with SessionHelper.startTeamSession and logs in to IM directly. Custom
 * messages are built from anonymous MsgAttachment objects whose toJson gives the JSON the cloud
 * carries. Results are read from messageListView rows, dialogs and started intents, with waitFor
 * pumping the main looper until async work shows.
 */
package com.ixleria.android.im;

import static com.ixleria.android.im.ImTestSupport.login;
import static com.ixleria.android.im.ImTestSupport.server;
import static com.ixleria.android.im.ImTestSupport.student;
import static com.ixleria.android.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.home.MainActivity;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.session.SessionHelper;
import com.ixleria.android.im.uikit.business.session.activity.TeamMessageActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.ImEndpoints;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A team chat shows the unread announcement, sends a text, shows a teacher's homework message in
 * its bubble, and filters to teachers only; a teacher's notice message shows its title and text
 * and opens its detail; a photo picked in the chat is sent into the team and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    @Test
    public void teamChatSendsAndShowsMessagesWithItsExtras() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t5", "三年二班", "teacher1", student.imAccount);
        // A notice for t5 in the Store is what the chat shows as the announcement dialog when it
        // opens.
        ImEndpoints.addNotice(server.getStore(), "t5", "家长会", "周六上午九点", "王老师", 1);
        // Logs in to IM through AuthService directly instead of going through the messages tab.
        NIMClient.getService(AuthService.class).login(new LoginInfo(student.imAccount, student.imToken));

        Activity home = Robolectric.setupActivity(Activity.class);
        SessionHelper.startTeamSession(home, "t5");
        // The chat is built from the intent that startTeamSession fired from a bare Activity.
        final Activity chat = Robolectric.buildActivity(TeamMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The announcement dialog appears asynchronously after the chat opens, so this
                // waits for it to be showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        assertEquals("家长会", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_im_announcement_dialog_title)).getText().toString());
        // Dismisses the announcement dialog through its cancel button before typing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("老师好");
        // Sends 老师好 from the input box as a text message into the team.
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // the teachers' side sends a homework message as the IM cloud carries it: its JSON
        NimCloud.get().sendAs("teacher1", MessageBuilder.createCustomMessage("t5", SessionTypeEnum.Team, new MsgAttachment() {
            // The attachment's JSON has type 3 and a content object with title, content and
            // homeworkId; the chat shows the title in a homework bubble.
            public String toJson(boolean send) {
                return "{\"imMessageType\":3,\"imMessageContent\":{\"title\":\"读后感\",\"content\":\"读完第一章写感想\",\"homeworkId\":9}}";
            }
        }));
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows: the student's text first, then the teacher's homework message.
                return list.getChildCount() == 2;
            }
        });
        assertEquals("老师好", text(list, 0, R.id.nim_message_item_text_body));
        assertEquals("读后感", text(list, 1, R.id.nim_message_item_homework_title));

        // Tapping the teacher-only tool filters the list to teacher1's messages.
        chat.findViewById(R.id.fl_im_top_tools_teacher).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the homework message is left, since the student's own text is filtered out.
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
                // Type 1 content with a notice title and text; the bubble and the detail screen
                // are both expected to show them.
                return "{\"imMessageType\":1,\"imMessageContent\":{\"noticeId\":5,\"noticeTitle\":\"运动会\","
                        + "\"noticeContent\":\"下周三开运动会\",\"publisher\":\"王老师\",\"publishDate\":\"2026-12-16\",\"noticeType\":1}}";
            }
        }));

        // openTeamChat taps the team's row on the messages tab and builds the chat from the intent
        // that tap starts.
        final Activity chat = ImTestSupport.openTeamChat("六年一班");
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertEquals("运动会", text(list, 0, R.id.nim_message_item_notice_title));
        assertEquals("下周三开运动会", text(list, 0, R.id.nim_message_item_notice_content));

        // Tapping the notice bubble starts OtherActivity with the notice's title and body.
        list.getChildAt(0).findViewById(R.id.nim_message_item_notice).performClick();
        Activity detail = Robolectric.buildActivity(OtherActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("运动会", ((TextView) detail.findViewById(R.id.tv_im_announcement_detail_title)).getText().toString());
        assertEquals("下周三开运动会", ((TextView) detail.findViewById(R.id.tv_im_announcement_detail_content)).getText().toString());
    }

    @Test
    public void photoPickedInTheChatIsSentIntoTheTeamAndShown() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t10", "六年二班", "teacher1", student.imAccount);
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t10", SessionTypeEnum.Team, "发照片"));
        // The photo is written into the app's files dir so a file Uri for it can be returned as
        // the album's result.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG is enough for the chat to decode and show a picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity chat = ImTestSupport.openTeamChat("六年二班");
        // The photos button starts an album picker for a result, which is asserted to be an
        // ACTION_PICK intent.
        chat.findViewById(R.id.nim_message_photos).performClick();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Hands the file Uri back as the picker's result, as an album app would.
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows: teacher1's text and then the sent picture.
                return list.getChildCount() == 2;
            }
        });
        ImageView picture = list.getChildAt(1).findViewById(R.id.nim_message_item_picture);
        // The picture view must hold a decoded bitmap, not just an empty placeholder.
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        // the team's session now ends with the picture, as the IM cloud stored it
        final List<RecentContact> recents = new ArrayList<>();
        // queryRecentContacts answers through an async callback, so its results are gathered here
        // and waited on below.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            public void onResult(int code, List<RecentContact> result, Throwable e) {
                recents.addAll(result);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !recents.isEmpty();
            }
        });
        // The first recent contact is the t10 team and its last message is an image.
        assertEquals(MsgTypeEnum.image, recents.get(0).getMsgType());
        assertEquals("t10", recents.get(0).getContactId());
    }

    @Test
    public void tappingAStudyMaterialMessageWithoutItsFileDoesNotCrash() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t12", "五年三班", "teacher1", student.imAccount);
        NimCloud.get().sendAs("teacher1", MessageBuilder.createCustomMessage("t12", SessionTypeEnum.Team, new MsgAttachment() {
            public String toJson(boolean send) {
                // A study-material message with no content at all: nothing but its type.
                return "{\"imMessageType\":2}";
            }
        }));

        final Activity chat = ImTestSupport.openTeamChat("五年三班");
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        // With no content, the study bubble's title is empty.
        assertEquals("", text(list, 0, R.id.nim_message_item_study_title));

        list.getChildAt(0).findViewById(R.id.nim_message_item_study).performClick();
        // Tapping the bubble with no file starts no activity and throws nothing.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void messageArrivingWhileTheUserReadsOlderOnesLeavesTheListWhereItIs() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t13", "二年四班", "teacher1", student.imAccount);
        // Thirty messages are enough to make the list scroll.
        for (int i = 1; i <= 30; i++) {
            NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t13", SessionTypeEnum.Team, "第" + i + "条"));
        }

        final Activity chat = ImTestSupport.openTeamChat("二年四班");
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The chat opens at its end: all 30 are in the adapter and the list can't scroll
                // further down.
                return list.getAdapter().getItemCount() == 30 && !list.canScrollVertically(1);
            }
        });
        // the user scrolls back up to the first message
        list.scrollToPosition(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the list has reached its top, where it can't scroll up any more.
                return !list.canScrollVertically(-1);
            }
        });

        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t13", SessionTypeEnum.Team, "新消息"));
        final TextView prompt = chat.findViewById(R.id.tv_incoming_prompt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The new message reaches the adapter (31 items) and the incoming prompt becomes
                // visible.
                return list.getAdapter().getItemCount() == 31 && prompt.getVisibility() == View.VISIBLE;
            }
        });
        // Runs any pending layout or scroll before checking which row is on top.
        shadowOf(Looper.getMainLooper()).idle();
        // the list stays on the first message, and the prompt says a new one is below
        assertEquals("第1条", text(list, 0, R.id.nim_message_item_text_body));
    }

    @Test
    public void photoTakenWithTheCameraInTheChatIsSent() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t14", "四年一班", "teacher1", student.imAccount);
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t14", SessionTypeEnum.Team, "拍一张"));
        // Granting camera and storage permissions lets the camera tile start the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final Activity chat = ImTestSupport.openTeamChat("四年一班");
        // the photo strip's first tile is the camera
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup strip = chat.findViewById(R.id.framelayout);
                // Waits until the strip holds a GridView whose adapter has at least one item.
                return strip.getChildCount() > 0 && ((GridView) strip.getChildAt(0)).getCount() > 0;
            }
        });
        GridView strip = (GridView) ((ViewGroup) chat.findViewById(R.id.framelayout)).getChildAt(0);
        // A GridView creates its child views only during layout, so it is measured and laid out at
        // 1000×1000 before its first tile is clicked.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 1000);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        // The camera tile starts an image-capture intent for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo through the address it was handed
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content Uri, so the photo is written through the ContentResolver, not to
        // a file path.
        assertEquals("content", output.getScheme());
        try (OutputStream out = chat.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result has no data: the chat must pick up the photo from the address it passed in
        // EXTRA_OUTPUT.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        final RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows: teacher1's text and then the sent photo.
                return list.getChildCount() == 2;
            }
        });
        assertNotNull(list.getChildAt(1).findViewById(R.id.nim_message_item_picture));
    }

    @Test
    public void chatOpenedFromTheMessagesTabOverAnOpenChatShowsThatChat() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().createTeam("t15", "一年一班", "teacher1", student.imAccount);
        NimCloud.get().createTeam("t16", "一年二班", "teacher1", student.imAccount);
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t15", SessionTypeEnum.Team, "一班好"));
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t16", SessionTypeEnum.Team, "二班好"));

        MainActivity main = ImTestSupport.messagesTabShowing("一年一班");
        // Waits for the second team's row too, since the first row showing doesn't mean the second
        // one is there yet.
        ImTestSupport.waitFor(() -> ImTestSupport.row(ImTestSupport.messageRows(main), "一年二班") != null);
        // The first chat is built from the intent that tapping 一年一班 starts.
        ActivityController<TeamMessageActivity> first = Robolectric.buildActivity(TeamMessageActivity.class, ImTestSupport.tapRow(main, "一年一班")).setup();
        // a while later the second chat's start reaches the chat on top, which single-top reuses
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Delivers the intent from tapping 一年二班 to the open chat as a new intent; the chat must
        // then finish and start another chat.
        first.newIntent(ImTestSupport.tapRow(main, "一年二班"));
        assertTrue(first.get().isFinishing());
        // The second chat is built from the intent the first one started while finishing, and its
        // title must name the second team.
        TeamMessageActivity second = Robolectric.buildActivity(TeamMessageActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup().get();
        assertEquals("一年二班", second.getTitle().toString());
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads a TextView from the list's row-th child; it fails the test if the row or the view
        // is missing.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
