/*
 * Opens a recorded class in PlayBackMainActivity from rows placed in the shared StandInServer
 * store, then drives its widgets through Robolectric: the floating watermark, a vertical drag on
 * the video area, the settings dialog's background-play switch and the progress broadcast sent on
 * destroy, plus a direct run of UserLiveReport. openRecordedClass seeds a record and a media row
 * and builds the activity from a RoomParams extra. waitFor polls in real time while draining the
 * main looper, and idle moves the looper's clock forward in fixed steps. The player tests wait for
 * playback to start before touching any widget.
 */
package com.dramevel.koo_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingView;
import com.dramevel.koo_common.dialog.SettingDialog;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.view.VodVideoView;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.ixleria.server.StandInServer;
import com.widget.Interface.RoomParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The player's widgets on the recorded class: drag for volume, settings, watermark, progress report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class PlayerWidgetsTest {

    @Test
    public void controlsSettingsWatermarkAndReportWork() throws Exception {
        // The same class id is checked again at the end, as the "liveid" extra of the progress
        // report.
        ActivityController<PlayBackMainActivity> c = openRecordedClass("w100");
        PlayBackMainActivity activity = c.get();
        VodVideoView video = activity.findViewById(R.id.vodvideo_view);
        waitFor(video::isPlaying);
        // A dialog left open when the class starts is dismissed before the widgets are touched.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }

        // watermark: the student's name and id drift over the class within a minute
        FloatingView mark = watermarkShownWithinAMinute(activity);
        // The watermark's name view is expected to show the second '|'-separated field of the p
        // string set in openRecordedClass.
        assertEquals("Li Lei", ((TextView) mark.findViewById(R.id.studentName)).getText().toString());

        // drag up on the right half of the video: volume rises
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 set the volume without showing any volume UI, and starting at 2 means the later
        // check only needs some rise above 2.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        ContolerView videoArea = activity.findViewById(R.id.videolayout_container_rl);
        // 0.85 of the width keeps the touch in the right half; a 1080 px wide area, for example,
        // gives x = 918.
        float x = videoArea.getWidth() * 0.85f;
        float h = videoArea.getHeight();
        long t = SystemClock.uptimeMillis();
        // With x fixed, the finger moves from 90% to 50% to 20% of the height over 150 ms, a
        // purely upward drag. Every event carries the same down time t, as MotionEvent expects for
        // one gesture.
        videoArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
        videoArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, h * 0.5f, 0));
        videoArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, h * 0.2f, 0));
        videoArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, h * 0.2f, 0));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        // settings: background play off, then leaving the screen pauses the class
        activity.findViewById(R.id.topbar_setting).performClick();
        SettingDialog settings = (SettingDialog) ShadowDialog.getLatestDialog();
        Switch background = settings.findViewById(R.id.btn_isbackground);
        // Background play starts on, and one click turns it off, which the test expects CacheData
        // to report through isNotSupportBackPlay.
        assertTrue(background.isChecked());
        background.performClick();
        assertTrue(CacheData.getInstance().isNotSupportBackPlay());
        // Pausing and stopping the controller acts as leaving the screen, and with background play
        // off the video is expected to stop.
        c.pause().stop();
        assertFalse(video.isPlaying());

        // leaving reports the progress to the app
        int position = ((android.widget.SeekBar) activity.findViewById(R.id.pb_seekbar)).getProgress();
        c.destroy();
        Intent report = null;
        // Every broadcast sent so far is scanned, and the last one with the report action is kept,
        // so an earlier report does not satisfy the checks.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (ReportConfig.liveReportReceiver.equals(i.getAction())) {
                report = i;
            }
        }
        assertNotNull(report);
        assertEquals(position, report.getLongExtra("time", -1));
        // Percent is the position over the 120 passed to mp4 in openRecordedClass, in integer
        // arithmetic: a position of 60 gives 50, and 59 gives 49.
        assertEquals(position * 100 / 120, report.getIntExtra("percent", -1));
        assertEquals("w100", report.getStringExtra("liveid"));
        // The report is expected to be addressed to the app's own package.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getPackage());
    }

    @Test
    @Config(qualifiers = "w320dp-h426dp-ldpi")
    public void watermarkDriftsOnASmallScreen() throws Exception {
        // 240 px wide: less than the 350 px the watermark keeps from the right edge
        PlayBackMainActivity activity = openRecordedClass("w101").get();
        VodVideoView video = activity.findViewById(R.id.vodvideo_view);
        waitFor(video::isPlaying);
        // At ldpi, 320 dp scales by 0.75 to the 240 px in the note above, and the test then only
        // checks that the watermark still becomes visible.
        watermarkShownWithinAMinute(activity);
    }

    /**
     * Adds a record for classId and a media row named s1.mp4 built from mp4(120) to the shared
     * store, then builds the activity with a RoomParams extra for this class.
     */
    private static ActivityController<PlayBackMainActivity> openRecordedClass(String classId) throws Exception {
        StandInServer server = StandInServer.startShared();
        // Both rows are added while holding the store's monitor, the same lock that clearTables in
        // CourseNodeTreeTest takes on this shared store.
        synchronized (server.getStore()) {
            server.getStore().table("koo_records").add(PlayBackMainActivityTest.record(classId, 4));
            Map<String, Object> media = new HashMap<>();
            media.put("name", "s1.mp4");
            media.put("data", PlayBackMainActivityTest.mp4(120));
            server.getStore().table("koo_media").add(media);
        }
        RoomParams p = new RoomParams();
        p.classId = classId;
        p.customer = "koo";
        p.playMode = 1;
        p.isForeEnter = true;
        // p packs '|'-separated fields, and the watermark test reads back its second field as the
        // student name.
        p.p = "42|Li Lei|key|stu|1700000000";
        p.proObj = new HashMap<String, String>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackMainActivity.class);
        intent.putExtra("RoomParams", p);
        // setup() takes the activity through create, start, resume and visible, so the controller
        // it returns is in the resumed state that the first test later pauses and stops.
        return Robolectric.buildActivity(PlayBackMainActivity.class, intent).setup();
    }

    /** The watermark over the class, once it has shown within a minute. */
    private static FloatingView watermarkShownWithinAMinute(PlayBackMainActivity activity) {
        // Only the direct children of the content frame are searched, and the last FloatingView
        // among them is used.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FloatingView mark = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingView) {
                mark = (FloatingView) content.getChildAt(i);
            }
        }
        assertNotNull(mark);
        final FloatingView watermark = mark;
        final boolean[] shown = {false};
        // The pre-draw listener records whether the watermark was visible on any frame drawn
        // during the wait, because it may be hidden again when the wait ends. The one-element
        // array lets the lambda update the flag, and returning true lets each draw go ahead.
        mark.getViewTreeObserver().addOnPreDrawListener(() -> {
            shown[0] |= watermark.getVisibility() == View.VISIBLE;
            return true;
        });
        // 61 seconds in 250 ms steps is 244 looper advances, just over the minute within which the
        // watermark has to appear.
        idle(Duration.ofSeconds(61));
        assertTrue(shown[0]);
        return mark;
    }

    @Test
    public void liveAttendanceIsReportedEachInterval() throws Exception {
        // A plain Activity is enough here; it is passed to initData as the context.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.dramevel.koo_main.report.UserLiveReport report = com.dramevel.koo_main.report.UserLiveReport.getInstance();
        report.initData(activity, new HashMap<String, String>(), "live9", "42", "sep1", 1);
        report.start();
        Thread.sleep(1500);
        report.stop();
        Intent sent = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (ReportConfig.liveReportReceiver.equals(i.getAction())) {
                sent = i;
            }
        }
        assertNotNull(sent);
        // The test expects the ts extra to equal the 1 given as initData's last argument, after
        // about 1.5 s of real running time.
        assertEquals(1, sent.getIntExtra("ts", -1));
        assertEquals("live9", sent.getStringExtra("liveid"));
        assertEquals(activity.getPackageName(), sent.getPackage());
        // The defaults 0 for endts and Long.MAX_VALUE for begints make a missing extra fail this
        // ordering check.
        assertTrue(sent.getLongExtra("endts", 0) >= sent.getLongExtra("begints", Long.MAX_VALUE));
    }

    /**
     * Advances the main looper's clock by d in 250 ms steps so that timers posted during the wait
     * run in order. Any remainder under 250 ms is dropped, so 1.1 s idles only 1 s.
     */
    private static void idle(Duration d) {
        for (int i = 0; i < d.toMillis() / 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and draining the main looper each time, which allows
     * about 5 s of real time for background work to post its results. The final assert turns a
     * timeout into a test failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
