/*
 * Shows a plain text list of elective courses and opens one on tap. onCreate builds the list and
 * its click handler, then loadCourses picks the season or the class request from the extras. On
 * success the courses are stored on the device, kept in the courses field in server order and
 * mirrored by name into the adapter, so one position indexes both. leafNodeUrlDefs from the same
 * answer goes to every opened node screen, and onDestroy disposes the pending request.
 */
package com.ixleria.android.course_xuanxiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The elective courses of a pure-service class (product_id, orderNo) or of a KaoYan season
 * (seasonId, productLine, as the service grid passes them), titled with the class. The electives
 * are kept on the device ({@link XuanXiuProductQuery}); a tapped one opens its node tree in
 * elective mode.
 */
public class XuanXiuCourseListActivity extends BaseActivity {

    /**
     * Mirrors the adapter row for row; the click handler reads it by position, so change it only
     * together with the adapter.
     */
    private final List<GeneralCourse> courses = new ArrayList<>();
    /**
     * Null until a successful load, which is also when rows first appear, so a tap finds it set
     * unless the answer carried none.
     */
    private Map<String, String> leafNodeUrlDefs;
    private ArrayAdapter<String> adapter;
    private Disposable request;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle so the reads below return their defaults (null, 0) instead
        // of failing on missing extras.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(extras.getString("title"));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list_course_entry);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeneralCourse course = courses.get(position);
                // Copies every extra this screen received, such as the title and the product or
                // season keys, and adds the tapped course's keys, so the node screen sees both.
                Bundle bundle = new Bundle(extras);
                bundle.putBoolean("isXuanXiu", true);
                bundle.putLong("course_id", course.getCourseId());
                bundle.putLong("user_product_id", course.getUserProductId());
                bundle.putLong("currentLearningSubjectId", course.getLearningSubjectId());
                // The cast is needed because putSerializable takes a Serializable and the Map type
                // does not declare it.
                bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
                bundle.putString("intent_key_course_name", course.getName());
                Intent intent = new Intent(XuanXiuCourseListActivity.this, GeneralCourseNodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadCourses(extras);
    }

    private void loadCourses(Bundle extras) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(this);
        int seasonId = extras.getInt("seasonId");
        // getInt gives 0 for a missing key, so a class launch without season keys takes the
        // product_id request below.
        int productLine = extras.getInt("productLine");
        // As the service grid decides: a season's electives only when both season keys are set.
        Observable<XuanXiuCourseListResponse> call = seasonId != 0 && productLine != 0
                ? MainApiProvider.getMainApi().getKaoYanOptionCourses(seasonId, productLine, manager.getRequestMap(map))
                : MainApiProvider.getMainApi().getOptionCourses(extras.getLong("product_id"), extras.getString("orderNo"), manager.getRequestMap(map));
        request = manager.requestByRxJava(call, new RequestCallback2<XuanXiuCourseListResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(XuanXiuCourseListResponse response) {
                // An answer with no body or no list leaves the shown list and the stored electives
                // as they were.
                if (response.getObj() == null || response.getObj().getCourses() == null) {
                    return;
                }
                courses.clear();
                courses.addAll(response.getObj().getCourses());
                leafNodeUrlDefs = response.getObj().getLeafNodeUrlDefs();
                // keepCourses sets each course's user, its elective flag and a null key before
                // inserting, so the objects in courses are changed in place.
                new XuanXiuProductQuery().keepCourses(courses);
                // Cleared and refilled in the same order as courses so the positions keep
                // matching.
                adapter.clear();
                for (GeneralCourse course : courses) {
                    adapter.add(course.getName());
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                getCommonPperation().showToast(e.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the callback from touching this screen after it is gone; request is null
        // only if no request was started.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
