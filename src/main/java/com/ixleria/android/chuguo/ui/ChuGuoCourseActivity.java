/*
 * Shows a study-abroad product's modules as a plain text list and opens a module's node tree on
 * tap. onCreate reads the launch extras, asks the course requester for the courses, and then
 * waits; when the requester reports event type 10002 through handleMessage, the answer is read
 * back from the device cache rather than from the event, and the list is rebuilt. The click
 * handler stamps the chosen module with this screen's product id and order number before passing
 * it on.
 */
package com.ixleria.android.chuguo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.request.ChuGuoCourseRequest;
import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.event.MessageListener;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A study-abroad (ChuGuo) course's home, titled with the course (CourseFragment's product extras):
 * the product's modules, loaded by the course requester (which keeps the answer where
 * {@link ChuGuoCourseRequest} reads it), each opening its node tree ({@link ChuGuoCourseNodeActivity1}).
 */
public class ChuGuoCourseActivity extends BaseActivity implements MessageListener {

    /**
     * Kept parallel to the adapter's rows: row i shows modules.get(i).getName(), and the click
     * handler uses the row position as the index here.
     */
    private final List<ChuGuoModule> modules = new ArrayList<>();
    /**
     * Latest cached answer; stays null until a 10002 event finds a cache entry.
     */
    private ChuGuoCourseResponse response;
    private ArrayAdapter<String> adapter;
    private GeneralCourseRequester presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle so the getters below return null or 0 instead of failing
        // when the activity is started without extras.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(extras.getString("title"));
        final SharkModel sharkModel = (SharkModel) extras.getSerializable("sharkModel");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list_course_entry);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChuGuoModule module = modules.get(position);
                // Set from this screen's extras on every tap, before the module is serialized into
                // the intent.
                module.productId = extras.getLong("product_id");
                module.orderNo = extras.getString("orderNo");
                Intent intent = new Intent(ChuGuoCourseActivity.this, ChuGuoCourseNodeActivity1.class);
                intent.putExtra("leafNodeUrlDefs", (Serializable) response.getObj().getLeafNodeUrlDefs());
                intent.putExtra("currentModule", module);
                intent.putExtra("sharkModel", sharkModel);
                startActivity(intent);
            }
        });
        presenter = new GeneralCourseRequester();
        presenter.attachView(this);
        // A missing sharkModel sends course type 0.
        presenter.getCourses(sharkModel == null ? 0 : sharkModel.getCourseType(), UserUtils.getUserId(),
                extras.getLong("user_product_id"), extras.getLong("product_id"), extras.getString("orderNo"), true);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        if (event.type == 10002) {
            // The event carries no data; the answer is loaded from the course cache under the user
            // product id, which is 0 when the extra is absent.
            response = new ChuGuoCourseRequest(UserUtils.getUserId(), getIntent().getLongExtra("user_product_id", 0)).load();
            // A missing level at any depth leaves the previous list and rows as they were.
            if (response != null && response.getObj() != null && response.getObj().getModules() != null) {
                modules.clear();
                modules.addAll(response.getObj().getModules());
                adapter.clear();
                for (ChuGuoModule module : modules) {
                    adapter.add(module.getName());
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
        presenter.detachView();
        super.onDestroy();
    }
}
