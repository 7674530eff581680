package com.ixleria.android.im.expand.notify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.ixleria.android.im.expand.notify.model.ImCustomNotifyResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list behind the three notification screens: the server's notification rows, which each
 * subclass parses (with {@link #gson}) and binds; a tap reports the parsed row.
 */
public abstract class ImNotifyBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<ImCustomNotifyResponse.ObjBean.AttachMessagesBean> list = new ArrayList<>();
    protected final Gson gson = new Gson();
    protected final SimpleDateFormat liveStartDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    protected OnItemClickListener onItemClickListener;

    public ImNotifyBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<ImCustomNotifyResponse.ObjBean.AttachMessagesBean> getList() {
        return list;
    }

    /** Empties the list; the caller adds the new page and that notifies. */
    public void clearAll() {
        list.clear();
    }

    public void addAll(List<ImCustomNotifyResponse.ObjBean.AttachMessagesBean> rows) {
        list.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
