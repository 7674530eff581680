/*
 * Builds a plain text list of unit ids for one service from the account's cached course answer,
 * which is read synchronously in onCreate. Course categories are filtered to those whose service
 * id equals the service_id extra, and every unit id of each matching course is added to the
 * adapter. When nothing was added, an empty-state text is shown instead.
 */
package com.ixleria.android.oldclass.node;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.request.IxleriaCourseRequest;
import com.ixleria.android.utils.UserUtils;

/**
 * An old-class course's units (extras account_id, service_id, intent_key_course_name), from the
 * account's cached course answer.
 */
public class IxleriaCourseNodeActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getIntent().getStringExtra("intent_key_course_name"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_course_entry)).setAdapter(adapter);
        // A missing extra gives 0, which then matches only courses whose service id is 0.
        long serviceId = getIntent().getLongExtra("service_id", 0);
        IxleriaResponse response = new IxleriaCourseRequest(UserUtils.getUserId(), getIntent().getLongExtra("account_id", 0)).load();
        // A null answer, a null obj or a null category list all leave the list empty and lead to
        // the empty text rather than a crash.
        if (response != null && response.getObj() != null && response.getObj().getCategoryList() != null) {
            for (IxleriaCourse course : response.getObj().getCategoryList()) {
                // When more than one course matches, the units of all of them are appended in
                // category order.
                if (course.getServiceId() == serviceId && course.getCourseUnitList() != null) {
                    for (IxleriaNode node : course.getCourseUnitList()) {
                        adapter.add(String.valueOf(node.getId()));
                    }
                }
            }
        }
        // Checked after the loop, so it covers a missing cache, no matching service, and matching
        // courses that have no units.
        if (adapter.isEmpty()) {
            TextView empty = (TextView) findViewById(R.id.txt_course_entry_empty);
            empty.setText("未找到相关课程");
            empty.setVisibility(View.VISIBLE);
        }
    }
}
