/*
 * Robolectric tests that run PlayBackMainActivity on records and media kept in the server's store
 * or in a cache folder. As the main looper's clock advances, the seek bar is dragged and the speed
 * changes, they check the title, the seek bar, the shapes in WhiteBoardView and the lines on a
 * page. setUp starts the shared server and resets the record table to a playable class c100 and a
 * class c200 with recordState 1. Each test builds a RoomParams, starts the activity with it as the
 * "RoomParams" extra, and polls with waitFor. record, event and rect build the maps the records
 * are made of, and mp4 builds a header-only media file.
 */
package com.dramevel.koo_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_main.view.SpeedControlView;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.example.whiteboard.fragment.PageFragment;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.WhiteBoardView;
import com.ixleria.server.StandInServer;
import com.widget.Interface.RoomParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A recorded class plays from its RoomParams: whiteboard shapes follow the clock, seek and speed. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
public class PlayBackMainActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is shared across tests, so its table is cleared under the store's lock before
        // new rows go in; addRecordedClass takes the same lock again, which Java allows.
        server = StandInServer.startShared();
        synchronized (server.getStore()) {
            server.getStore().table("koo_records").clear();
            addRecordedClass(server.getStore(), "c100");
            // recordState 1 instead of the 4 that addRecordedClass uses;
            // expiredClassIsRefusedWithToast expects this class to be refused.
            server.getStore().table("koo_records").add(record("c200", 1));
        }
    }

    /** Keeps a ready recorded class on the server: "Algebra", 120 s, shapes r1 at 10 s and r2 at 40 s. */
    public static void addRecordedClass(com.ixleria.server.Store store, String classId) {
        synchronized (store) {
            store.table("koo_records").add(record(classId, 4));
            // Media is cleared and replaced, so each call leaves only s1.mp4 (120 s); a test that
            // needs more media adds it afterwards, as the segment test does with s2.mp4.
            store.table("koo_media").clear();
            Map<String, Object> media = new HashMap<>();
            media.put("name", "s1.mp4");
            media.put("data", mp4(120));
            store.table("koo_media").add(media);
        }
    }

    /**
     * Starts the player with the app's Intent and plays the class addRecordedClass keeps: the title
     * shows, the shape due at 10 s appears at its time, a seek to 50 s brings both.
     */
    public static PlayBackMainActivity playsWithShapes(Intent intent) throws Exception {
        // setup runs the activity through create, start and resume, so it is already loading the
        // class when the waits begin.
        PlayBackMainActivity activity = Robolectric.buildActivity(PlayBackMainActivity.class, intent).setup().get();
        SeekBar seek = activity.findViewById(R.id.pb_seekbar);
        // Playing with an empty board means the clock is still before r1's 10 s.
        waitFor(() -> isPlaying(activity) && shapeIds().isEmpty());
        assertEquals("Algebra", ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
        // Fifteen seconds of looper time carry playback past 10 s but not to 40 s, so only r1
        // shows.
        idle(Duration.ofSeconds(15));
        assertEquals(Arrays.asList("r1"), shapeIds());
        // The bar's own listener is called around setProgress as a drag would call it, because
        // setProgress alone does not report a user change.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(50);
        l.onStopTrackingTouch(seek);
        // At 50 s both r1 (due at 10 s) and r2 (due at 40 s) are due.
        waitFor(() -> shapeIds().size() == 2);
        return activity;
    }

    @Test
    public void recordedClassDrawsShapesInStepWithSeekAndSpeed() throws Exception {
        // c100 is the playable class that setUp adds through addRecordedClass.
        ActivityController<PlayBackMainActivity> c = start(room("c100", 1, null));
        PlayBackMainActivity activity = c.get();
        SeekBar seek = activity.findViewById(R.id.pb_seekbar);
        // A max of 120 matches the 120 s record; visibility 0 is View.VISIBLE, so the prepare
        // button must be hidden or gone.
        waitFor(() -> seek.getMax() == 120 && activity.findViewById(R.id.prepare_play_btn).getVisibility() != 0);
        assertEquals("Algebra", ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
        // Before the clock moves there is no shape and progress is 0.
        waitFor(() -> shapeIds().isEmpty() && seek.getProgress() == 0);

        // the video is prepared, the clock runs: the shape due at 10 s appears, the one at 40 s not yet
        waitFor(() -> activity.findViewById(R.id.vodvideo_view) != null && isPlaying(activity));
        idle(Duration.ofSeconds(15));
        assertEquals(Arrays.asList("r1"), shapeIds());
        waitForPageImage(activity, 1);
        assertEquals(1, linesOnPage(activity, 1));
        // Progress counts seconds: at least 14 after a 15 s idle leaves a second for start-up.
        assertTrue(seek.getProgress() >= 14);

        // drag the seek bar to 50 s: the board is rebuilt with both shapes
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(50);
        l.onStopTrackingTouch(seek);
        waitFor(() -> shapeIds().size() == 2);
        // The page's drawing view follows the board: two lines after the seek to 50 s.
        assertEquals(2, linesOnPage(activity, 1));
        // back to 5 s: nothing drawn yet at that time
        l.onStartTrackingTouch(seek);
        seek.setProgress(5);
        l.onStopTrackingTouch(seek);
        // Seeking back must remove the shapes due later, so the board is rebuilt rather than added
        // to.
        waitFor(() -> shapeIds().isEmpty());
        assertEquals(0, linesOnPage(activity, 1));

        // 2.0X: twenty record seconds pass in ten
        SpeedControlView speed = activity.findViewById(R.id.speedControl_view);
        // The speed buttons are found by their tag text.
        speed.findViewWithTag("2.0X").performClick();
        // the restart at the new speed is posted: let it replace the playing video before waiting
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> isPlaying(activity));
        int before = seek.getProgress();
        idle(Duration.ofSeconds(10));
        // Ten looper seconds at 2.0X should move the bar about 20 seconds; 19 allows for the
        // restart.
        assertTrue(seek.getProgress() - before >= 19);
        assertEquals("2.0X", ((TextView) activity.findViewById(R.id.pb_speed_tv)).getText().toString());
    }

    @Test
    public void shapeDueAsTheNextVideoSegmentStartsIsDrawn() throws Exception {
        // two video segments, s1 0-60 s and s2 from 60 s, and a shape r3 due at 60 s
        Map<String, Object> rec = record("c400", 4);
        // Replaces the single 120 s stream from record with two 60 s streams; the total stays 120,
        // which the getMax check below relies on.
        rec.put("playBackInfo", Arrays.asList(event(0, "media", "stream", "s1", "duration", 60),
                event(60, "media", "stream", "s2", "duration", 60), event(0, "page", "pageId", "00010001")));
        Map<String, Object> shapes = new HashMap<>();
        // Overrides the shapes that record built, so r2 is gone and r3 falls exactly on the start
        // of s2.
        shapes.put("00010001", Arrays.asList(rect("r1", 10), rect("r3", 60)));
        rec.put("shapes", shapes);
        synchronized (server.getStore()) {
            server.getStore().table("koo_records").add(rec);
            Map<String, Object> media = new HashMap<>();
            media.put("name", "s2.mp4");
            // s1.mp4 stays the 120 s file from setUp; only s2 is added here.
            media.put("data", mp4(60));
            server.getStore().table("koo_media").add(media);
        }
        ActivityController<PlayBackMainActivity> c = start(room("c400", 1, null));
        PlayBackMainActivity activity = c.get();
        SeekBar seek = activity.findViewById(R.id.pb_seekbar);
        waitFor(() -> seek.getMax() == 120 && isPlaying(activity));
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(50);
        l.onStopTrackingTouch(seek);
        // At 50 s only r1 is due; r3 waits for 60 s.
        waitFor(() -> isPlaying(activity) && shapeIds().equals(Arrays.asList("r1")));

        // the clock reaches 60 s: s2 starts and r3 is drawn with it
        idle(Duration.ofSeconds(12));
        // After the 12 s idle the clock is past 60 s, so playback must go on in s2 with r3 added
        // to r1.
        waitFor(() -> isPlaying(activity) && shapeIds().equals(Arrays.asList("r1", "r3")));
    }

    @Test
    public void locallyCachedClassPlaysFromItsFolder() throws Exception {
        // The folder koo/<classId> holds record.json and the media; playMode 2 with the root path,
        // trailing slash included, points the player there instead of the server.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "koo");
        File dir = new File(root, "c300");
        dir.mkdirs();
        Map<String, Object> rec = record("c300", 4);
        rec.put("shapes", shapesByPage());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "record.json"))) {
            // Written with Gson as UTF-8, from the same map that record builds for the server.
            out.write(new com.google.gson.Gson().toJson(rec).getBytes("UTF-8"));
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "s1.mp4"))) {
            out.write(mp4(120));
        }
        ActivityController<PlayBackMainActivity> c = start(room("c300", 2, root.getPath() + "/"));
        PlayBackMainActivity activity = c.get();
        waitFor(() -> isPlaying(activity));
        // 45 s is past both 10 s and 40 s, so both shapes appear.
        idle(Duration.ofSeconds(45));
        assertEquals(Arrays.asList("r1", "r2"), shapeIds());
        waitForPageImage(activity, 1);
        assertEquals(2, linesOnPage(activity, 1));
    }

    @Test
    public void expiredClassIsRefusedWithToast() throws Exception {
        start(room("c200", 1, null));
        // The classoverdue text must reach a toast; ShadowToast keeps the latest one for waitFor
        // to poll.
        waitFor(() -> getString(R.string.classoverdue).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static boolean isPlaying(PlayBackMainActivity activity) {
        com.dramevel.koo_main.view.VodVideoView v = activity.findViewById(R.id.vodvideo_view);
        return v.isPlaying();
    }

    /** Shapes the page's drawing view holds (its private line list). */
    private static int linesOnPage(PlayBackMainActivity activity, int page) throws Exception {
        PageFragment f = page(activity, page);
        if (f == null) {
            // -1 marks a page fragment that does not exist yet, so it is not mistaken for a page
            // with no lines.
            return -1;
        }
        Object view = f.getDrawImage();
        // lineList is private, so it is read by reflection from the drawing view's runtime class;
        // if that field is renamed, this throws NoSuchFieldException.
        java.lang.reflect.Field lines = view.getClass().getDeclaredField("lineList");
        lines.setAccessible(true);
        return ((List<?>) lines.get(view)).size();
    }

    /**
     * A page takes shapes only once its background image is in, and Glide loads it on its own
     * threads (real time, not the looper's clock): wait until the page shows an image.
     */
    private static void waitForPageImage(PlayBackMainActivity activity, int page) throws InterruptedException {
        waitFor(() -> page(activity, page) != null && page(activity, page).getDrawImage() != null
                && page(activity, page).getDrawImage().getDrawable() != null);
    }

    private static PageFragment page(PlayBackMainActivity activity, int page) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their currentPageNum argument, a string such as "1";
            // fragments without arguments are skipped.
            if (f instanceof PageFragment && f.getArguments() != null
                    && String.valueOf(page).equals(f.getArguments().getString("currentPageNum"))) {
                return (PageFragment) f;
            }
        }
        return null;
    }

    private static List<String> shapeIds() {
        List<String> ids = new ArrayList<>();
        // paintDataList is static on WhiteBoardView and may be null before any board exists; null
        // counts as no shapes.
        if (WhiteBoardView.paintDataList != null) {
            for (PaintDataModle m : WhiteBoardView.paintDataList) {
                ids.add(m.getSharpID());
            }
        }
        // Sorted so drawing order does not matter: r3 then r1 equals asList("r1", "r3").
        java.util.Collections.sort(ids);
        return ids;
    }

    private ActivityController<PlayBackMainActivity> start(RoomParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackMainActivity.class);
        intent.putExtra("RoomParams", params);
        // setup drives the activity through create, start and resume with this intent before
        // returning the controller.
        return Robolectric.buildActivity(PlayBackMainActivity.class, intent).setup();
    }

    private static RoomParams room(String classId, int playMode, String localPath) {
        RoomParams p = new RoomParams();
        p.classId = classId;
        p.customer = "xdf";
        // In these tests mode 1 goes with a class served by the server and a null path, and mode 2
        // with a local folder.
        p.playMode = playMode;
        p.loaclPlayPath = localPath;
        p.isForeEnter = true;
        p.sep = "sep1";
        p.p = "42|Li Lei|key|stu|1700000000";
        return p;
    }

    private static void idle(Duration d) {
        // Steps the main looper in 250 ms slices so that posted and delayed tasks run in time
        // order; 15 s is 60 steps, and any remainder under 250 ms is dropped.
        for (int i = 0; i < d.toMillis() / 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms real sleeps, about 5 s, and drains the main looper each
        // time so that work on other threads can post its results; the final assert fails the test
        // on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Map<String, Object> record(String classId, int state) {
        Map<String, Object> r = new HashMap<>();
        r.put("classId", classId);
        // The playable classes in these tests use 4; c200 uses 1.
        r.put("recordState", state);
        r.put("title", "Algebra");
        r.put("totalTime", 120);
        Map<String, Object> doc = new HashMap<>();
        doc.put("DocID", "0001");
        doc.put("DocType", "1");
        doc.put("BKFile", "");
        doc.put("PageCount", "2");
        doc.put("DocName", "board");
        r.put("docs", Arrays.asList(doc));
        r.put("shapeIndex", Arrays.asList("00010001", 2));
        // One 120 s stream from time 0; page 00010001 starts at 0 and 00010002 at 100 s, so shapes
        // due at 10 s and 40 s fall on the first page.
        r.put("playBackInfo", Arrays.asList(event(0, "media", "stream", "s1", "duration", 120),
                event(0, "page", "pageId", "00010001"), event(100, "page", "pageId", "00010002")));
        r.put("cutData", "");
        r.put("shapes", shapesByPage());
        return r;
    }

    private static Map<String, Object> shapesByPage() {
        Map<String, Object> shapes = new HashMap<>();
        shapes.put("00010001", Arrays.asList(rect("r1", 10), rect("r2", 40)));
        return shapes;
    }

    /**
     * kv holds keys and values in turn: event(0, "media", "stream", "s1", "duration", 120) gives
     * time 0, type media, stream s1, duration 120; an odd count runs past the array and throws.
     */
    private static Map<String, Object> event(double time, String type, Object... kv) {
        Map<String, Object> e = new HashMap<>();
        e.put("time", time);
        e.put("type", type);
        for (int i = 0; i < kv.length; i += 2) {
            e.put((String) kv[i], kv[i + 1]);
        }
        return e;
    }

    /**
     * Builds one shapeAdd event at the given time that places a 300 by 200 rectangle at (100, 100)
     * on page 00010001; the id goes into both sharpID and shapeID, and shapeIds reads sharpID.
     */
    private static Map<String, Object> rect(String id, double time) {
        Map<String, Object> prop = new HashMap<>();
        prop.put("alpha", 1);
        prop.put("lineThickness", 2);
        prop.put("lineColor", 16711680);
        prop.put("dropShadow", false);
        prop.put("gradientFill", false);
        prop.put("htmlText", "");
        Map<String, Object> sharp = new HashMap<>();
        sharp.put("factoryID", "WBSimpleShapeFactory");
        sharp.put("shapeID", id);
        sharp.put("x", 100);
        sharp.put("y", 100);
        sharp.put("width", 300);
        sharp.put("height", 200);
        sharp.put("rotation", 0);
        sharp.put("definitionData", "rect");
        sharp.put("propertyData", prop);
        Map<String, Object> m = new HashMap<>();
        m.put("time", time);
        m.put("eventType", "shapeAdd");
        m.put("sharpID", id);
        m.put("PageID", "00010001");
        m.put("MeetBuddyID", "t1");
        m.put("sharp", sharp);
        return m;
    }

    /** An MP4 header (ftyp, moov/mvhd) of the given length in seconds. */
    static byte[] mp4(int seconds) {
        // A 24-byte ftyp box, then a moov box whose size counts its own 8-byte header plus a
        // 108-byte mvhd.
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200).put("isomiso2".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        // mvhd holds version and flags, creation and modification times of 0, a timescale of 1000,
        // then the duration in those units, so 120 s becomes 120000; the rest of the 108 bytes
        // stay zero from allocate.
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        return b.array();
    }
}
