package com.ixleria.android.course.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each service entry to an icon, name, tip badge and unread count. The icon is chosen by
 * service type. Types not listed set no icon here.
 */
public class CourseServiceAdapter extends BaseAdapter {
    private Context context;
    private List<CourseServiceModel> serviceModels = new ArrayList<>();

    public CourseServiceAdapter(Context context, List<CourseServiceModel> serviceModels) {
        this.context = context;
        this.serviceModels = serviceModels;
    }

    @Override
    public int getCount() {
        return serviceModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Clicks look entries up by position in their own list, not through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_service_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tip = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.unread = (TextView) convertView.findViewById(R.id.txt_unread);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, and shown again only for type 12 with a positive unread count.
        holder.unread.setVisibility(View.GONE);

        CourseServiceModel serviceModel = serviceModels.get(position);
        holder.name.setText(serviceModel.getName());

        int type = serviceModel.getType();

        if (type == 1) {
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        } else if (type == 6) {
            holder.icon.setImageResource(R.drawable.icon_kouyupigai);
        } else if (type == 3) {
            holder.icon.setImageResource(R.drawable.icon_qqquan);
        } else if (type == 4) {
            holder.icon.setImageResource(R.drawable.icon_xiuxue);
        } else if (type == 7) {
            holder.icon.setImageResource(R.drawable.icon_zhibofuwu);
        } else if (type == 2) {
            holder.icon.setImageResource(R.drawable.icon_ziliaokuaidi);
        } else if (type == 5) {
            holder.icon.setImageResource(R.drawable.icon_zuowenpigai);
        } else if (type == 8) {
            holder.icon.setImageResource(R.drawable.icon_xuanxiuke);
        } else if (type == 11) {
            holder.icon.setImageResource(R.drawable.icon_zhibofuwu);
        } else if (type == 10) {
            // The tip shows when no entry date is saved or the saved date differs from today's
            // formatted date. Opening the speaking course saves today's date.
            String curDate = DateUtils.formatDate(System.currentTimeMillis());
            // show the tip until the speaking course has been opened today
            if (TextUtils.isEmpty(UserUtils.getKouYuEnterDate()) || !curDate.equals(UserUtils.getKouYuEnterDate())) {
                holder.tip.setVisibility(View.VISIBLE);
                holder.tip.setText("口语");
            }
            holder.icon.setImageResource(R.drawable.icon_yuyin);
        } else if (type == 13) {
            holder.icon.setImageResource(R.drawable.icon_class_ziliaoxiazai);
        } else if (type == 16 || type == 17) {
            holder.icon.setImageResource(R.drawable.icon_weixin_or_mini_program);
        } else if(type == 18){
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        } else if(type ==12){
            holder.icon.setImageResource(R.drawable.icon_dayi);
            if(serviceModel.getAttachments()!=null &&serviceModel.getAttachments().getUnreadSum()>0){
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(""+serviceModel.getAttachments().getUnreadSum());
            }
        } else if(type ==20){// 讨论组
            holder.icon.setImageResource(R.drawable.icon_banjiqun);
        }

        // Runs after the type checks, so for a member entry the "vip" text replaces the speaking
        // tip text.
        if (serviceModel.isMember()) {
            holder.tip.setVisibility(View.VISIBLE);
            holder.tip.setText("vip");
        }

        return convertView;
    }


    public static class ViewHolder {
        public ImageView icon;
        public TextView tip;
        public TextView name;
        public TextView unread;
    }
}
