/*
 * Plays a generated replay video in the full-screen course player under Robolectric and checks the
 * player's controls and its network handling. serveReplayVideo puts a minimal MP4, named after the
 * item's video id, into the server's videos table. intent builds the launch extras for that single
 * item, and waitFor pumps the main looper until playback starts. The first test changes the speed,
 * seeks, and lets time pass, then tears the activity down and opens it again to check that the
 * position was kept. The second test switches the active network to mobile data while the replay
 * plays.
 */
package com.ixleria.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.server.StandInServer;

import org.ixleria.mediaplayer.KoolVideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The full-screen course player plays a replay URL through its controls: speed menu, seek,
 * progress kept and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {

    @Test
    public void replayPlaysThroughScreenControllerAndResumes() throws Exception {
        Class<? extends Activity> player = DoubleTeacherVideoFullScreenActivity.class;
        serveReplayVideo();

        ActivityController<? extends Activity> c = Robolectric.buildActivity(player, intent(player)).setup();
        Activity activity = c.get();
        KoolVideoView video = activity.findViewById(R.id.player_video);
        // Playback starts only after asynchronous loading, so the looper is pumped until isPlaying
        // turns true.
        waitFor(video::isPlaying);
        assertEquals("Lesson 7", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        // mp4(90) writes a timescale of 1000 and a duration of 90 * 1000, so the player reports
        // 90000 ms.
        assertEquals(90000, video.getDuration());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ask_to_teacher_img).getVisibility());

        // speed menu of the controls: 1.5X is applied and remembered
        activity.findViewById(R.id.ll_speed).performClick();
        RecyclerView speeds = activity.findViewById(R.id.rc_speed);
        // Gives the speed list 100 ms of main-thread time to lay out;
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Adapter position 3 is the 1.5X row, as the three asserts below confirm.
        speeds.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(1.5f, UserUtils.getPlaybackSpeed(), 0.001f);
        assertEquals(1.5f, video.getSpeed(), 0.001f);
        assertEquals("1.5X", ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString());

        // drag the media bar to 60 s, play 10 s at 1.5X
        SeekBar bar = activity.findViewById(R.id.mc_seekbar);
        // Calling the listener's start and stop around setProgress reproduces a user dragging the
        // bar to 60000 ms.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(60000);
        l.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int position = video.getCurrentPosition();
        // From 60000 ms, 10 s at 1.5X adds 15000 ms, giving about 75000 ms; a 1000 ms margin each
        // way allows for the time playback takes to resume.
        assertTrue(position >= 74000 && position <= 76000);

        // leaving keeps the position; opening the replay again resumes there
        c.pause().stop().destroy();
        ActivityController<? extends Activity> again = Robolectric.buildActivity(player, intent(player)).setup();
        KoolVideoView video2 = again.get().findViewById(R.id.player_video);
        waitFor(video2::isPlaying);
        // The second player must start at or after the kept position and announce the jump with
        // its toast.
        assertTrue(video2.getCurrentPosition() >= position);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.player_jump_toast),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWifiMidReplayPausesAndAsksWhetherToGoOn() throws Exception {
        Class<? extends Activity> player = DoubleTeacherVideoFullScreenActivity.class;
        serveReplayVideo();

        Activity activity = Robolectric.buildActivity(player, intent(player)).setup().get();
        KoolVideoView video = activity.findViewById(R.id.player_video);
        waitFor(video::isPlaying);

        // The phone leaves Wi-Fi for mobile data while the replay plays.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo builds a connected TYPE_MOBILE network and sets it as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast lets the player notice the change, and idle then runs the
        // player's handling on the main thread.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(video.isPlaying());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The latest dialog must be the prompt, and it must be showing the no-Wi-Fi hint.
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals(activity.getString(R.string.no_wifi_play_hint),
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Builds launch extras for a one-item list; node_select_id 777 matches the item's video id,
     * which is also the name of the file served as 777.mp4.
     */
    private static Intent intent(Class<? extends Activity> player) {
        LiveItem item = new LiveItem();
        item.setVideoID(777);
        item.setItemId("7007");
        item.setName("Lesson 7");
        ArrayList<LiveItem> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
        intent.putExtra("node_list", items);
        intent.putExtra("node_select_id", 777L);
        intent.putExtra("is_allow_3g4g", true);
        intent.putExtra("user_product_id", 5L);
        return intent;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Allows up to 200 rounds, about 5 s; the final assert fails the test if the condition
        // never became true.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The stand-in serves the replay's video, 777.mp4, 90 seconds long. */
    private static void serveReplayVideo() throws Exception {
        StandInServer server = StandInServer.startShared();
        // Adds the row while holding the store's monitor, so any code that also synchronizes on
        // the store sees the change as a whole.
        synchronized (server.getStore()) {
            Map<String, Object> row = new HashMap<>();
            row.put("name", "777.mp4");
            row.put("data", mp4(90));
            server.getStore().table("videos").add(row);
        }
    }

    /**
     * Writes just enough of an ISO base media file to carry a duration: a 24-byte ftyp box, then a
     * moov box holding only an mvhd box, for 24 + 8 + 108 = 140 bytes in total.
     */
    private static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200).put("isomiso2".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        // The mvhd box uses version 0: version and flags, creation and modification times, a
        // timescale of 1000 units per second, then the duration in those units;
        // ByteBuffer.allocate zero-fills the remaining 80 bytes.
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        return b.array();
    }
}
