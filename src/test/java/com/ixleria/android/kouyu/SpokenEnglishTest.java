package com.ixleria.android.kouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.sentence.SenFragment;
import com.ixleria.android.kouyu.sentence.SenMainActivity;
import com.ixleria.android.kouyu.sentence.SenPracticeActivity;
import com.ixleria.android.kouyu.spoken.model.WordResponse;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.kouyu.spoken.words.train.PhoneConverter;
import com.ixleria.android.kouyu.spoken.words.train.WordsTrainActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.server.StandInServer;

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

/** Sentence and word practice with scoring, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpokenEnglishTest {

    private static final String SENTENCE = "{\"sentenceName\":\"I like tea\",\"sentenceTranslate\":\"t\","
            + "\"sentenceVoiceUrl\":\"\",\"keywords\":[]}";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserUtils.setSentenceGuideFirst(false);
        UserUtils.setWordsGuideNeeded(false);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void sentenceLessonLoadsFromTheStore() throws Exception {
        Map<String, Object> lesson = new Gson().fromJson("{\"nodeId\":41,\"keywords\":[],\"sentences\":[" + SENTENCE + "]}", Map.class);
        server.getStore().table("sentenceLessons").add(lesson);
        Intent intent = new Intent().putExtra("lessonId", 41).putExtra("orderNo", "o1").putExtra("product_id", 3L);
        final SenMainActivity activity = Robolectric.buildActivity(SenMainActivity.class, intent).setup().get();
        final ExpandableListView list = activity.findViewById(R.id.expand_list);
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(list.getExpandableListAdapter().getGroupCount() - 1) == 1);
    }

    @Test
    public void recordedSentenceIsScoredAndColouredOnItsPage() throws Exception {
        ArrayList<SenDetailResponse.ObjBean.SentencesBean> sentences = new ArrayList<>();
        sentences.add(new Gson().fromJson(SENTENCE, SenDetailResponse.ObjBean.SentencesBean.class));
        sentences.add(new Gson().fromJson(SENTENCE.replace("tea", "coffee"), SenDetailResponse.ObjBean.SentencesBean.class));
        Intent intent = new Intent().putExtra("sentences", sentences).putExtra("orderNo", "o1")
                .putExtra("product_id", 3L).putExtra("lessonId", 41);
        final SenPracticeActivity activity = Robolectric.buildActivity(SenPracticeActivity.class, intent).setup().get();
        activity.findViewById(R.id.cpb_record).performLongClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        activity.findViewById(R.id.cpb_record).performClick();
        final SenFragment first = (SenFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> first.getResponse() != null);
        // 0.6 s for three words at 0.4 s a word scores 50: red, and stored on the recorded page.
        assertEquals(50, first.getResponse().getObj().getSentScore());
        Button replay = activity.findViewById(R.id.btn_replay);
        assertEquals("50", replay.getText().toString());
        assertEquals(R.drawable.bg_circle_red, shadowOf(replay.getBackground()).getCreatedFromResId());
        List<Map<String, Object>> recordings = server.getStore().table("recordings");
        assertEquals("I like tea", recordings.get(recordings.size() - 1).get("text"));
    }

    @Test
    public void recordedWordIsScoredWithItsPhonemes() throws Exception {
        server.getStore().table("wordPhones").add(new Gson().fromJson("{\"wordName\":\"go\",\"phones\":[\"g\",\"ow\"]}", Map.class));
        WordsBean word = new Gson().fromJson("{\"wordId\":7,\"wordName\":\"go\",\"wordPhone\":\"g\",\"wordTranslate\":\"t\",\"wordVoiceUrl\":\"\"}", WordsBean.class);
        Intent intent = new Intent().putExtra("intent_key_words", new ArrayList<>(Arrays.asList(word)))
                .putExtra("orderNo", "o1").putExtra("product_id", 3L).putExtra("lessonId", 41);
        final WordsTrainActivity activity = Robolectric.buildActivity(WordsTrainActivity.class, intent).setup().get();
        activity.findViewById(R.id.iv_recorder).performLongClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        activity.findViewById(R.id.iv_recorder).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        await(word::isHasScore);
        assertEquals(100, word.getScore());
        final TextView phonetic = activity.findViewById(R.id.view_pager).findViewById(R.id.tv_phonetic);
        assertNotNull(phonetic);
        assertEquals("[g\u0259\u028a]", phonetic.getText().toString());
    }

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
