/*
 * Drives spoken English practice from the course tab. The user taps a season course, then the
 * spoken-English tile in the season screen's service grid, then one of that product's lessons.
 * setUp seeds the store with a lesson of two sentences and one word, plus the word's phone codes.
 * Each test then records against a clock advanced by a set amount and checks the score shown and
 * stored. The static helpers tapSeasonService, next, seasonCourse and clearSeason are public and
 * are reused by the attachment test. Season rows are cleared after every test, together with the
 * lesson tables.
 */
package com.ixleria.android.kouyu;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.android.course.kaoyan.ui.KaoYan2020JuHeActivity;
import com.ixleria.android.home.course.CourseTabTest;
import com.ixleria.android.kouyu.course.KouYuCourseActivity;
import com.ixleria.android.kouyu.sentence.SenFragment;
import com.ixleria.android.kouyu.sentence.SenMainActivity;
import com.ixleria.android.kouyu.sentence.SenPracticeActivity;
import com.ixleria.android.kouyu.spoken.model.WordResponse;
import com.ixleria.android.kouyu.spoken.score.WordsScoreActivity;
import com.ixleria.android.kouyu.spoken.words.train.PhoneConverter;
import com.ixleria.android.kouyu.spoken.words.train.WordsTrainActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Spoken English as a user reaches it: the course tab's KaoYan course, its season screen's service
 * grid, the product's lessons; a sentence lesson and a lesson's words each score a recording.
 */
@RunWith(RobolectricTestRunner.class)
public class SpokenEnglishTest {

    /**
     * A sentence of three words with an empty voice URL and no keywords. setUp adds it twice, the
     * second time with tea replaced by coffee, so the lesson has two sentence pages.
     */
    private static final String SENTENCE = "{\"sentenceName\":\"I like tea\",\"sentenceTranslate\":\"t\","
            + "\"sentenceVoiceUrl\":\"\",\"keywords\":[]}";
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = login();
        // Grants the recording permission up front so the recorder can start without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        UserUtils.setSentenceGuideFirst(false);
        UserUtils.setWordsGuideNeeded(false);
        // Lesson node 41 belongs to product 10, the same product the season course opens, so it
        // becomes that product's only lesson.
        store.table("sentenceLessons").add(new Gson().fromJson("{\"nodeId\":41,\"productId\":10,\"name\":\"Lesson 1\","
                + "\"keywords\":[],\"sentences\":[" + SENTENCE + "," + SENTENCE.replace("tea", "coffee") + "],"
                + "\"words\":[{\"wordId\":7,\"wordName\":\"go\",\"wordPhone\":\"g\",\"wordTranslate\":\"t\",\"wordVoiceUrl\":\"\"}]}", Map.class));
        // The word "go" gets phones g and ow; the words test expects "[" + "g" + the converted ow
        // + "]".
        store.table("wordPhones").add(new Gson().fromJson("{\"wordName\":\"go\",\"phones\":[\"g\",\"ow\"]}", Map.class));
    }

    /**
     * Removes the season, lesson and phone rows these tests add, so they don't carry into later
     * tests that use the same store.
     */
    @After
    public void clearTables() {
        clearSeason(store);
        store.table("sentenceLessons").clear();
        store.table("wordPhones").clear();
    }

    public static void clearSeason(Store store) {
        store.table("kaoyanSeasons").clear();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms each round, then asserts
     * once more. A condition that never turns true fails after about four seconds plus the looper
     * work.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The screen that the last tap on {@code from} starts. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Uses peek first so the wait doesn't consume the intent; getNextStartedActivity then
        // takes it off the queue.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * From the launcher, as user 7 (logged in): taps the 2020 KaoYan course (product 10, order A9) on
     * the course tab, then the season screen's service grid entry {@code index} (0 spoken English, 1
     * study materials, 2 electives), and gives the screen that opens.
     */
    public static <T extends Activity> T tapSeasonService(Store store, int index, Class<T> screen) throws Exception {
        store.table("kaoyanSeasons").add(row("userId", 7, "seasonId", 20, "productLine", 3, "services", Arrays.asList(
                row("name", "口语", "actionType", 1, "type", 10, "isSupport", true),
                row("name", "资料", "actionType", 1, "type", 13, "isSupport", true),
                row("name", "选修课", "actionType", 1, "type", 8, "isSupport", true))));
        Intent opened = CourseTabTest.tapCourse(seasonCourse());
        assertEquals(KaoYan2020JuHeActivity.class.getName(), opened.getComponent().getClassName());
        KaoYan2020JuHeActivity season = Robolectric.buildActivity(KaoYan2020JuHeActivity.class, opened).setup().get();
        // The grid is filled asynchronously, so this waits until it exists and has one child for
        // each of the three services.
        await(() -> grid(season.findViewById(R.id.service_view)) != null && grid(season.findViewById(R.id.service_view)).getChildCount() == 3);
        GridView grid = grid(season.findViewById(R.id.service_view));
        // Passes the child view together with the same index as position and id, as a real item
        // tap would.
        grid.performItemClick(grid.getChildAt(index), index, index);
        return next(season, screen);
    }

    /** User 7's 2020 KaoYan course on the course tab: product 10, order A9, with its subject course (user product 60). */
    public static Map<String, Object> seasonCourse() {
        // seasonId 20 and productLine 3 tie this course to the row that tapSeasonService adds to
        // kaoyanSeasons; productId 10 and orderNo A9 show up as the spoken screen's extras.
        return row("name", "2020考研", "productId", 10, "orderNo", "A9", "userProductId", 60, "seasonId", 20, "productLine", 3,
                "seasonCode", "2020", "courseType", 1, "endDateString", "2030-01-01", "catalogCourseList",
                Arrays.asList(row("name", "政治", "productId", 10, "orderNo", "A9", "userProductId", 60, "courseStatus", 1)));
    }

    /**
     * A depth-first search that returns the first GridView in pre-order, or null if there is none;
     * a null view also gives null, because instanceof is false for null.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView lessons(KouYuCourseActivity screen) throws Exception {
        ListView list = screen.findViewById(R.id.list_course_entry);
        // The list is ready once it has two entries: the lesson itself and its word-practice
        // entry, which the words test reads at position 1.
        await(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void seasonSpokenEntryListsLessonsAndASentenceLessonScoresARecording() throws Exception {
        KouYuCourseActivity spoken = tapSeasonService(store, 0, KouYuCourseActivity.class);
        assertEquals(10L, spoken.getIntent().getLongExtra("product_id", 0));
        assertEquals("A9", spoken.getIntent().getStringExtra("orderNo"));
        ListView lessons = lessons(spoken);
        assertEquals("Lesson 1", lessons.getAdapter().getItem(0));

        // Taps position 0 with no view; only the position and id are passed on to the list's
        // listener.
        lessons.performItemClick(null, 0, 0);
        SenMainActivity lesson = next(spoken, SenMainActivity.class);
        ExpandableListView content = lesson.findViewById(R.id.expand_list);
        await(() -> content.getExpandableListAdapter().getGroupCount() > 0);
        lesson.findViewById(R.id.btn_start).performClick();
        SenPracticeActivity practice = next(lesson, SenPracticeActivity.class);
        // A long press starts the recording, the clock moves on 600 ms, and a plain click stops
        // it, so the recording lasts exactly 600 ms.
        practice.findViewById(R.id.cpb_record).performLongClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        practice.findViewById(R.id.cpb_record).performClick();
        SenFragment first = (SenFragment) practice.getSupportFragmentManager().getFragments().get(0);
        await(() -> first.getResponse() != null);
        // 0.6 s for three words at 0.4 s a word scores 50: red, and stored on the recorded page.
        assertEquals(50, first.getResponse().getObj().getSentScore());
        Button replay = practice.findViewById(R.id.btn_replay);
        assertEquals("50", replay.getText().toString());
        assertEquals(R.drawable.bg_circle_red, shadowOf(replay.getBackground()).getCreatedFromResId());
        // The newest row in the recordings table must belong to the sentence that was just
        // recorded.
        List<Map<String, Object>> recordings = store.table("recordings");
        assertEquals("I like tea", recordings.get(recordings.size() - 1).get("text"));
    }

    /**
     * The lesson has only one word, so a single left drag after recording moves past the last
     * word.
     */
    @Test
    public void lessonWordsScoreARecordingAndEndOnTheScoreScreen() throws Exception {
        KouYuCourseActivity spoken = tapSeasonService(store, 0, KouYuCourseActivity.class);
        ListView lessons = lessons(spoken);
        assertEquals("Lesson 1 · 单词练习", lessons.getAdapter().getItem(1));
        lessons.performItemClick(null, 1, 1);
        WordsTrainActivity train = next(spoken, WordsTrainActivity.class);
        View recorder = train.findViewById(R.id.iv_recorder);
        // The recording is started by a long press and stopped by an ACTION_UP touch, here after
        // 800 ms on the advanced clock.
        recorder.performLongClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TextView phonetic = train.findViewById(R.id.view_pager).findViewById(R.id.tv_phonetic);
        // The phonetic field shows the word's phones after conversion, wrapped in brackets: g,
        // then the symbols for ow.
        await(() -> "[g\u0259\u028a]".equals(phonetic.getText().toString()));

        // Dragging past the last word ends on the score screen.
        View pager = train.findViewById(R.id.view_pager);
        long now = SystemClock.uptimeMillis();
        // A DOWN at x 300 and then a MOVE to x 100 within 50 ms makes a 200-pixel drag to the
        // left.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        WordsScoreActivity score = next(train, WordsScoreActivity.class);
        // Starting the score screen also finishes the training screen.
        assertTrue(train.isFinishing());
        assertEquals("go  100", ((TextView) score.findViewById(R.id.tv_result)).getText().toString().trim());
    }

    /**
     * Conversion rewrites each bean's phone in place: known codes become their symbols and an
     * unknown code such as "xx" stays the same.
     */
    @Test
    public void phoneCodesBecomeTheirSymbols() {
        List<WordResponse.ObjBean.PhoneBean> phones = new ArrayList<>();
        for (String code : new String[] {"ow", "aw", "ea", "th", "xx"}) {
            WordResponse.ObjBean.PhoneBean bean = new WordResponse.ObjBean.PhoneBean();
            bean.setPhone(code);
            phones.add(bean);
        }
        PhoneConverter.convertPhonetics(phones);
        assertEquals("\u0259\u028a", phones.get(0).getPhone());
        assertEquals("a\u028a", phones.get(1).getPhone());
        assertEquals("\u025b\u0259", phones.get(2).getPhone());
        assertEquals("\u03b8", phones.get(3).getPhone());
        assertEquals("xx", phones.get(4).getPhone());
    }
}
