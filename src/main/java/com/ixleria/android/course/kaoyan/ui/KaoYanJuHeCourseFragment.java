/*
 * Shows the season's courses in a RecyclerView inside the host activity. onAttach stores the host
 * as an ActivityCreateCallback, and onActivityCreated builds the list and adapter before calling
 * it back, so the host's loading starts only once setCourses has an adapter to fill. Taps on
 * courses with status 1 are tracked and passed to the subclass. The first-select and edit-select
 * prompts both lead to the subject dialog, which marks one subject as selected, copies its ids
 * onto the course, refreshes the list and calls the host's enterSubjectCourse. The host must be a
 * KaoYanJuHeActivity.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.callback.ActivityCreateCallback;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.divider.DividerDecoration;
import com.ixleria.android.ui.KaoYanEditSelectPromptDialog;
import com.ixleria.android.ui.KaoYanFirstSelectPromptDialog;
import com.ixleria.android.ui.KaoYanSelectSubjectDialog;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses provide the adapter and decide what a course tap does.
 */
public abstract class KaoYanJuHeCourseFragment extends BaseFragment implements ItemClickListener, KaoYanCourseAdapter.CourseListener {

    protected RecyclerView recyclerView;
    protected KaoYanCourseAdapter adapter;
    /**
     * The host cast to this callback; it is used once, to start loading after the list is ready.
     */
    private ActivityCreateCallback activityCallback;

    /**
     * setCourses replaces this with the host's list itself, so onItemClick indexes the same list
     * the adapter shows.
     */
    protected List<KaoYanCourse> courses = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host does not implement
        // ActivityCreateCallback.
        activityCallback = (ActivityCreateCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kao_yan_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
        setupAdapter();
        // Must come after setupAdapter, because the host's load results call setCourses, which
        // uses the adapter.
        activityCallback.onActivityCreate();

    }

    private void initRecyclerView() {
        recyclerView = getView().findViewById(R.id.recy_course);
        TryCatchLayoutManager linearLayoutManager = new TryCatchLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setupAdapter() {
        createAdapter();
        adapter.setCourseListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter also acts as the visibility provider that decides which rows get a divider.
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity()).colorResId(R.color.gray2).size(0).visibilityProvider(adapter).showLastDivider().build());
    }


    /**
     * Must assign the adapter field; setupAdapter dereferences it right after this call.
     */
    public abstract void createAdapter();

    /**
     * Stores the given list without copying it and passes it to the adapter; it needs the adapter
     * set up by onActivityCreated.
     */
    public void setCourses(List<KaoYanCourse> courses) {
        this.courses = courses;
        adapter.setData(this.courses);
    }

    public abstract void onCourseItemClick(View view, int position, KaoYanCourse course);

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions, such as -1 for a row that has no adapter position, are ignored; only
        // status 1 courses are tracked and forwarded.
        if (position >= 0) {
            KaoYanCourse course = courses.get(position);
            if (course.getCourseStatus() == 1) {
                StatsTracker.onEvent(String.valueOf(course.getProductId()), course.getName(), "1002001");
                onCourseItemClick(view, position, course);
            }
        }
    }

    protected void showFirstSelectDialog(KaoYanCourse course) {
        StringBuilder sb = new StringBuilder();
        // Joins all subject names into one string only for substring checks; for names "A" and "B"
        // it becomes "AB".
        for (SubjectProduct subjectProduct : course.getSubjectProducts()) {
            sb.append(subjectProduct.getSubjectName());
        }
        String p2 = "";
        String p3 = "";
        // Multi-subject courses, and names that contain both literals or neither, keep both
        // prompts empty; only one literal without the other picks the matching pair of texts.
        if (course.isHasMultiSubject()) {

        } else if (sb.toString().contains("数学") && !sb.toString().contains("英语")) {
            p2 = getString(R.string.kaoyan_first_select_prompt_sx_2);
            p3 = getString(R.string.kaoyan_first_select_prompt_sx_3);
        } else if (sb.toString().contains("英语") && !sb.toString().contains("数学")) {
            p2 = getString(R.string.kaoyan_first_select_prompt_yy_2);
            p3 = getString(R.string.kaoyan_first_select_prompt_yy_3);
        }
        new KaoYanFirstSelectPromptDialog.Builder().setPrompt2(p2).setPrompt3(p3).setCount(course.getRemainChooseSize()).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showSubjectDialog(course);
            }
        }).build(getActivity()).show();
    }

    protected void showEditSelectDialog(KaoYanCourse course) {
        StringBuilder sb = new StringBuilder();
        for (SubjectProduct subjectProduct : course.getSubjectProducts()) {
            sb.append(subjectProduct.getSubjectName());
        }
        String p3 = getString(R.string.kaoyan_edit_select_prompt_3);
        String p2 = "";
        // p3 keeps its default only when exactly one of the two literals appears; multi-subject
        // courses clear both p2 and p3.
        if (course.isHasMultiSubject()) {
            p2 = "";
            p3 = "";
        } else if (sb.toString().contains("数学") && !sb.toString().contains("英语")) {
            p2 = getString(R.string.kaoyan_edit_select_prompt_sx_2);
        } else if (sb.toString().contains("英语") && !sb.toString().contains("数学")) {
            p2 = getString(R.string.kaoyan_edit_select_prompt_yy_2);
        } else {
            p3 = "";
        }
        // The remaining number of choices is formatted into the fourth prompt line.
        String p4 = String.format(getString(R.string.kaoyan_edit_select_prompt_4), course.getRemainChooseSize());
        new KaoYanEditSelectPromptDialog.Builder().setPrompt2(p2).setPrompt4(p4).setPrompt3(p3).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showSubjectDialog(course);
            }
        }).build(getActivity()).show();
    }


    private void showSubjectDialog(KaoYanCourse course) {
        // The dialog is anchored to the host's toolbar and lists the course's subject products.
        KaoYanSelectSubjectDialog selectSubjectDialog = new KaoYanSelectSubjectDialog(getActivity(), ((BaseActivity) getActivity()).getToolbar(), course.getSubjectProducts());
        selectSubjectDialog.setItemClickListener(new KaoYanSelectSubjectDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int index) {
                SubjectProduct product = course.getSubjectProducts().get(index);
                // Nothing to do when the already selected subject is picked again
                if (product.getCourseId() == course.getCourseId() && product.isSelected()) {
                    return;
                }
                // Clears every flag before setting one, so at most one subject stays selected.
                for (SubjectProduct subjectProduct : course.getSubjectProducts()) {
                    subjectProduct.setSelected(false);
                }
                course.getSubjectProducts().get(index).setSelected(true);
                // The picked subject's ids and process are copied onto the course so that its row
                // reflects the choice after the refresh.
                course.setCourseId(product.getCourseId());
                course.setProductId(product.getProductId());
                course.setSubjectId(product.getSubjectId());
                course.setProcess(product.getProcess());
                adapter.notifyDataSetChanged();
                ((KaoYanJuHeActivity) getActivity()).enterSubjectCourse(course.getSubjectProducts().get(index), course.getOrderNo(), course.isMustChoose());
            }
        });
        selectSubjectDialog.show();
    }


    /**
     * Null and empty lists count as having no selection; otherwise any flagged subject returns
     * true.
     */
    protected boolean hasSelectedSubject(List<SubjectProduct> subjectProducts) {
        if (subjectProducts == null || subjectProducts.size() == 0) {
            return false;
        } else {
            for (SubjectProduct subjectProduct : subjectProducts) {
                if (subjectProduct.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

}
