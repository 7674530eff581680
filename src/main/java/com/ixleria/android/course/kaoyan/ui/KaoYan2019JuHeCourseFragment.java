/*
 * A tap on a course records it in openingCourse and asks the GeneralCourseRequester for the hub's
 * course tree. The answer comes back through handleMessage as a type-10002 event. It is searched
 * for the tapped course, and that course opens in the node screen with its leaf node URL
 * definitions, the last node id and the host's SharkModel. openingCourse is the only state linking
 * a request to its answer, and it is cleared after each answer. The requester is attached when the
 * adapter is made and detached in onDestroy.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.kaoyan.kaoyan2019.KaoYan2019NodeActivity;
import com.ixleria.android.course.kaoyan.kaoyan2020.KaoYan2020NodeActivity;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;

import java.io.Serializable;

/**
 * The course list of a KaoYan season hub. A course whose subject is still to be chosen asks for
 * it first; otherwise its course tree comes from the server and the course opens in the node
 * screen of the hub's line source (20002: 2019, 20006: 2020). The subject button chooses or
 * changes the subject.
 */
public class KaoYan2019JuHeCourseFragment extends KaoYanJuHeCourseFragment implements BaseView {

    private final GeneralCourseRequester requester = new GeneralCourseRequester();
    /**
     * The course whose tree is being fetched. It is null while no fetch is pending, so stray 10002
     * events are dropped.
     */
    private KaoYanCourse openingCourse;

    @Override
    public void createAdapter() {
        adapter = new KaoYanCourseAdapter();
        // Attaching here makes this fragment the requester's view from the moment the list exists;
        // onDestroy undoes it.
        requester.attachView(this);
    }

    @Override
    public void onSubjectClick(KaoYanCourse course) {
        if (hasSelectedSubject(course.getSubjectProducts())) {
            showEditSelectDialog(course);
        } else {
            showFirstSelectDialog(course);
        }
    }

    @Override
    public void onCourseItemClick(View view, int position, KaoYanCourse course) {
        // A course with subjects but none selected cannot open yet, so the first-choice dialog is
        // shown and no request is made. A course with a null or empty subject list goes straight
        // to the request.
        if (course.getSubjectProducts() != null && !course.getSubjectProducts().isEmpty()
                && !hasSelectedSubject(course.getSubjectProducts())) {
            showFirstSelectDialog(course);
            return;
        }
        openingCourse = course;
        // The line source comes from the host hub (20002 or 20006), so the host must be a
        // KaoYanJuHeActivity or the cast fails.
        requester.getCourses(((KaoYanJuHeActivity) getActivity()).getCourseType(), UserUtils.getUserId(),
                course.getUserProductId(), course.getProductId(), course.getOrderNo(), true);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        // Ignores other event types, answers with no tapped course pending, and answers that
        // arrive after the fragment has left its activity.
        if (event.type != 10002 || openingCourse == null || getActivity() == null) {
            return;
        }
        GeneralCourseResponse response = (GeneralCourseResponse) event.data;
        if (response == null || response.getObj() == null || response.getObj().getCourses() == null) {
            return;
        }
        for (GeneralCourse course : response.getObj().getCourses()) {
            // Courses are matched by id, and only the first match opens. If none matches, nothing
            // opens.
            if (course.getCourseId() == openingCourse.getCourseId()) {
                KaoYanJuHeActivity host = (KaoYanJuHeActivity) getActivity();
                SharkModel sharkModel = host.getSharkModel();
                // The tapped course's order and product are written into the host's SharkModel
                // before it is put in the bundle.
                sharkModel.setOrderNo(openingCourse.getOrderNo());
                sharkModel.setProductId(openingCourse.getProductId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentCourse", course);
                bundle.putSerializable("leafNodeUrlDefs", (Serializable) response.getObj().getLeafNodeUrlDefs());
                bundle.putLong("lastNodeId", openingCourse.getLastNodeId());
                bundle.putSerializable("sharkModel", sharkModel);
                // 20006 picks the 2020 node screen; any other type, such as 20002, picks the 2019
                // one.
                Intent intent = new Intent(host, host.getCourseType() == 20006 ? KaoYan2020NodeActivity.class : KaoYan2019NodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
        // Cleared whether or not a course matched, so a later answer opens nothing until the next
        // tap.
        openingCourse = null;
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onDestroy() {
        requester.detachView();
        super.onDestroy();
    }
}
