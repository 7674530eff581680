/*
 * Loads a product's lessons from the server, lists them, and starts the screen a tapped row points
 * to. addEntry fills entries and the adapter's rows together, so row position i and entries index
 * i name the same Intent; onItemClick depends on that. Each Intent already carries the order
 * number, product id and lesson node id when stored, so a tap only starts it.
 */
package com.ixleria.android.kouyu.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.kouyu.KouyuApi;
import com.ixleria.android.kouyu.model.SenLessonsResponse;
import com.ixleria.android.kouyu.sentence.SenMainActivity;
import com.ixleria.android.kouyu.spoken.words.train.WordsTrainActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product's spoken-English course (extras product_id, orderNo, user_product_id): its lessons by
 * name, each followed by a row for its words when it has some; a tap opens the lesson in
 * {@link SenMainActivity}, or its words in {@link WordsTrainActivity}.
 */
public class KouYuCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intents in list order, one per row shown.
     */
    private final List<Intent> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private long productId;
    private String orderNo;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras an empty Bundle is used, so product_id reads as 0 and orderNo falls back
        // to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        productId = extras.getLong("product_id");
        orderNo = extras.getString("orderNo", "");
        getCommonPperation().setTitle(getString(R.string.kouyu_course_title));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list_course_entry);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(KouyuApi.getService().fetchLessons(productId, manager.getRequestMap(params)),
                new RequestCallback2<SenLessonsResponse>() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(SenLessonsResponse data) {
                        // Both lists are cleared together so a repeated response replaces the rows
                        // instead of appending, keeping the two in step.
                        entries.clear();
                        adapter.clear();
                        // A null lesson list leaves the screen empty without error.
                        if (data.getObj() != null) {
                            for (SenLessonsResponse.LessonBean lesson : data.getObj()) {
                                // Lessons A with words and B without give rows A, the words row
                                // for A, then B; entries 0 and 2 open SenMainActivity and entry 1
                                // WordsTrainActivity.
                                addEntry(lesson.getName(), SenMainActivity.class, lesson);
                                if (lesson.getWords() != null && !lesson.getWords().isEmpty()) {
                                    // The words extra is added after addEntry has stored the
                                    // Intent; it is the same object, so the stored entry carries
                                    // it.
                                    addEntry(getString(R.string.kouyu_course_words, lesson.getName()), WordsTrainActivity.class, lesson)
                                            .putExtra("intent_key_words", lesson.getWords());
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                        // On failure the rows already shown stay and only a toast appears.
                        getCommonPperation().showToast(exception.getErrorMessage());
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }

    /**
     * Builds the Intent, then appends it and its label in the same order so positions match;
     * returns it so the caller can add extras.
     */
    private Intent addEntry(String name, Class<?> screen, SenLessonsResponse.LessonBean lesson) {
        Intent intent = new Intent(this, screen).putExtra("orderNo", orderNo).putExtra("product_id", productId)
                .putExtra("lessonId", lesson.getNodeId());
        entries.add(intent);
        adapter.add(name);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(entries.get(position));
    }
}
