/*
 * Supplies the header pager with one page per RecentlyLiveResponse in the list. Each page is
 * inflated fresh in instantiateItem and removed in destroyItem. Because getItemPosition answers
 * POSITION_NONE, a setItems call makes the pager drop and rebuild every page. Taps on a page reach
 * whatever listener is set when the tap happens, so the listener may be set after pages exist.
 */
package com.ixleria.android.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * The nearest live as a card in the course tab's header pager: its name and time; a tap on the card
 * goes to the listener.
 */
public class RecentlyLivePagerAdapter extends PagerAdapter {
    private final Context context;
    private List<RecentlyLiveResponse> items;
    private OnRecentlyLiveClickListener listener;

    public RecentlyLivePagerAdapter(Context context, List<RecentlyLiveResponse> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<RecentlyLiveResponse> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecentlyLiveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the adapter can be built before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged after setItems
        // rebuilds the pages instead of keeping their old text.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recently_live, container, false);
        RecentlyLiveResponse.ObjBean obj = items.get(position).getObj();
        // Without an object or a nearest live, the card keeps its layout's default text but still
        // gets its click handler. Otherwise the time reads as the start time, " - ", then the end
        // time.
        if (obj != null && obj.getNearestLive() != null) {
            ((TextView) view.findViewById(R.id.txt_name)).setText(obj.getNearestLive().getLiveName());
            ((TextView) view.findViewById(R.id.txt_live_time)).setText(
                    obj.getNearestLive().getStartTime() + " - " + obj.getNearestLive().getEndTime());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, not when the page is built.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // The page view itself is the key object returned. isViewFromObject compares by identity,
        // and destroyItem casts the object back to a View to remove it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnRecentlyLiveClickListener {
        void onItemClick(View v, int position);
    }
}
