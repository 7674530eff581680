/*
 * Checks the team info screen end to end. Team t7 is seeded in two places: the IM cloud gets a
 * two-member team and a greeting, and the server store gets one notice, one file and one homework.
 * The test then opens the team's chat and its info menu item. Once the info screen has loaded, it
 * checks the name, member count, notice and material count. It then turns on do-not-disturb, polls
 * the IM team service until t7's notify type is Mute, and taps the notice row to see which screen
 * it starts.
 */
package com.ixleria.android.im;

import static com.ixleria.android.im.ImTestSupport.login;
import static com.ixleria.android.im.ImTestSupport.server;
import static com.ixleria.android.im.ImTestSupport.student;
import static com.ixleria.android.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.uikit.business.session.activity.TeamInfoActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.ImEndpoints;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.impl.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A team's info, opened from its chat, shows its name, members, latest notice, files and homework; the team can be muted. */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoTest {

    /**
     * Runs the whole flow in order: each later step reads state that an earlier step put in the
     * cloud, the store or the screen.
     */
    @Test
    public void teamInfoLoadsFromTheStoreAndMutes() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        // The team has two members, teacher1 and the student, which is where the "2人" asserted
        // below comes from.
        NimCloud.get().createTeam("t7", "四年一班", "teacher1", student.imAccount);
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t7", SessionTypeEnum.Team, "大家好"));
        ImEndpoints.addNotice(server.getStore(), "t7", "春游", "周五去公园", "李老师", 1);
        // One file here produces the "1份" material count; the one homework below produces the "1份"
        // homework count.
        ImEndpoints.addFile(server.getStore(), "t7", "map.pdf", new byte[]{1, 2, 3});
        ImEndpoints.addHomework(server.getStore(), "t7", "画画", "<p>画公园</p>", "李老师", false);

        Activity chat = ImTestSupport.openTeamChat("四年一班");
        shadowOf(chat).clickMenuItem(R.id.action_team_info);
        // The menu tap only records an intent, so the info screen is built from that intent
        // through setup.
        final Activity info = Robolectric.buildActivity(TeamInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The screen fills in asynchronously, so the test waits for the homework count before
        // reading any of the other fields.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1份".contentEquals(((TextView) info.findViewById(R.id.txt_homework_count)).getText());
            }
        });
        assertEquals("四年一班", text(info, R.id.tv_team_info_team_name));
        assertEquals("2人", text(info, R.id.tv_team_member_count));
        assertEquals("周五去公园", text(info, R.id.txt_notify_content));
        assertEquals("1份", text(info, R.id.txt_studymaterial_count));

        // Muting goes through the IM team service, so the test polls that service's team record
        // rather than the switch's state.
        info.findViewById(R.id.swbtn_team_not_disturb).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NIMClient.getService(TeamService.class).queryTeamBlock("t7").getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute;
            }
        });

        info.findViewById(R.id.layout_team_notice_msg).performClick();
        assertEquals(OtherActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Casts the view to TextView, so it only suits ids that point at text views.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
