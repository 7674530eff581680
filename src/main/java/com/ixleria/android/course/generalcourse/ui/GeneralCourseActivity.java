/*
 * Lists a general course product's courses and opens the node screen for whichever course is
 * tapped. The course request is sent once from onCreate; the answer comes back through
 * handleMessage, which refills both the course list and the adapter in the same order, so a tapped
 * position can index the course list directly. Each launch passes on the product extras this
 * screen was started with, plus the chosen course's details and the URL map from the latest
 * answer.
 */
package com.ixleria.android.course.generalcourse.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.event.MessageListener;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A general course product's home: the product's courses from the server, each opening its node
 * tree ({@link GeneralCourseNodeActivity}) with the product's extras, the course's id, name and
 * learning subject, and the page templates of the web-type nodes.
 */
public class GeneralCourseActivity extends BaseActivity implements MessageListener {

    private final List<GeneralCourse> courses = new ArrayList<>();
    private Map<String, String> leafNodeUrlDefs;
    private ArrayAdapter<String> adapter;
    private GeneralCoursePresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty bundle so later reads get their defaults (an empty title, 0 for
        // the ids) instead of failing.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(extras.getString("title", ""));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list_course_entry);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeneralCourse course = courses.get(position);
                // The extras are copied so the values added for one course never linger into the
                // next tap.
                Bundle bundle = new Bundle(extras);
                bundle.putLong("course_id", course.getCourseId());
                bundle.putLong("currentLearningSubjectId", course.getLearningSubjectId());
                // The map comes from the same answer that filled the list, so it is in place by
                // the time a course can be tapped; a null map is still put.
                bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
                bundle.putString("intent_key_course_name", course.getName());
                Intent intent = new Intent(GeneralCourseActivity.this, GeneralCourseNodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Attached before the request is sent so the answer can reach this view.
        presenter = new GeneralCourseRequester();
        presenter.attachView(this);
        presenter.getCourses(20001, UserUtils.getUserId(), extras.getLong("user_product_id"),
                extras.getLong("product_id"), extras.getString("orderNo"), true);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        // Only event 10002 carries the course answer; any other event is ignored.
        if (event.type == 10002) {
            GeneralCourseResponse response = (GeneralCourseResponse) event.data;
            // An answer without courses leaves the list on screen as it was.
            if (response != null && response.getObj() != null && response.getObj().getCourses() != null) {
                // Both lists are cleared and refilled together so adapter positions keep matching
                // indexes in courses.
                courses.clear();
                leafNodeUrlDefs = response.getObj().getLeafNodeUrlDefs();
                courses.addAll(response.getObj().getCourses());
                adapter.clear();
                for (GeneralCourse course : courses) {
                    adapter.add(course.getName());
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity's own teardown, so the presenter drops this view as the
        // screen goes away.
        presenter.detachView();
        super.onDestroy();
    }
}
