/*
 * Binds each KaoYanCourse to one row and forwards taps. The subject button goes to the
 * CourseListener with the course object itself. A tap elsewhere on the row goes to the
 * ItemClickListener with the holder's position. Both listeners are optional and are read at tap
 * time, so they may be set after rows are bound. setData swaps the whole list and redraws every
 * row.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a KaoYan season's courses: name and progress, and for a course with subjects a
 * button to choose (or, once one is selected, change) its subject. A course that is not open
 * (status other than 1) is dimmed. Every row keeps its divider.
 */
public class KaoYanCourseAdapter extends RecyclerView.Adapter<KaoYanCourseAdapter.CourseHolder>
        implements FlexibleDividerDecoration.VisibilityProvider {

    /** Taps on a course's subject button. */
    public interface CourseListener {
        void onSubjectClick(KaoYanCourse course);
    }

    /**
     * Replaced by setData with the caller's list as given. A null list is allowed and counts as
     * empty.
     */
    private List<KaoYanCourse> courses = new ArrayList<>();
    private CourseListener courseListener;
    private ItemClickListener itemClickListener;

    public void setData(List<KaoYanCourse> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setCourseListener(CourseListener courseListener) {
        this.courseListener = courseListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kao_yan_course_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final CourseHolder holder, int position) {
        final KaoYanCourse course = courses.get(position);
        // Status 1 shows at full opacity; any other status, e.g. 0 or 2, shows at half.
        holder.itemView.setAlpha(course.getCourseStatus() == 1 ? 1f : 0.5f);
        holder.name.setText(course.getName());
        holder.process.setText(holder.itemView.getContext().getString(R.string.kaoyan_course_process, course.getProcess()));
        List<SubjectProduct> subjects = course.getSubjectProducts();
        // The button is hidden when the course has no subjects, but its text and listener are
        // still set below.
        holder.subject.setVisibility(subjects == null || subjects.isEmpty() ? View.GONE : View.VISIBLE);
        boolean selected = false;
        // The course counts as selected if any one of its subjects is selected. With two subjects,
        // false and true, the button reads change.
        if (subjects != null) {
            for (SubjectProduct subject : subjects) {
                selected |= subject.isSelected();
            }
        }
        holder.subject.setText(selected ? R.string.kaoyan_change_subject : R.string.kaoyan_choose_subject);
        holder.subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseListener != null) {
                    courseListener.onSubjectClick(course);
                }
            }
        });
        // The position is read from the holder when tapped, not captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * Looks up the row's name, progress and subject views once per inflated row.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView process;
        final Button subject;

        CourseHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txt_course_name);
            process = (TextView) itemView.findViewById(R.id.txt_course_process);
            subject = (Button) itemView.findViewById(R.id.btn_subject);
        }
    }
}
