package com.ixleria.android.dayi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * ListView adapter for the Q&A course list. setCourses replaces the list and redraws it.
 */
public class CourseListAdapter extends BaseAdapter {

    private List<KaoYanCourse> courses;
    private Context context;

    class CourseViewHolder{
        public TextView nameView;
        public TextView unreadView;
    }

    public CourseListAdapter(Context context, List<KaoYanCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setCourses(List<KaoYanCourse> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null course list shows as empty.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder viewHolder;
        // The holder is kept in the view tag, so recycled rows skip the findViewById lookups.
        if( convertView==null ){
            viewHolder = new CourseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.juhe_dayi_item_layout, null);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.txt_name);
            viewHolder.unreadView = (TextView)convertView.findViewById(R.id.txt_unread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder)convertView.getTag();
        }

        viewHolder.nameView.setText(courses.get(position).getName());
        // unRead is always written as text, but the badge shows only above zero. Zero or negative
        // hides it.
        viewHolder.unreadView.setText(courses.get(position).unRead + "");
        if (courses.get(position).unRead > 0){
            viewHolder.unreadView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.unreadView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
