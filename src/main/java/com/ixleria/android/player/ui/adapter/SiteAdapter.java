/*
 * Shows play sites as centred text rows, one per Site, teal when its site key matches the current
 * selection and white otherwise. setSites swaps the backing list and redraws. A tap makes that
 * row's site current, redraws all rows so only it is highlighted, then tells the optional
 * listener. The current site is state shared by binding and click handling, and it starts as the
 * value given to the constructor, which may be null.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.player.model.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Play sites by name, the current one highlighted.
 */
public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.Holder> {
    private final Context context;
    private Site current;
    private List<Site> sites = new ArrayList<>();
    private SiteSelectListener listener;

    public SiteAdapter(Context context, Site current) {
        this.context = context;
        this.current = current;
    }

    public void setSites(List<Site> sites) {
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never meet
        // null.
        this.sites = sites == null ? new ArrayList<Site>() : sites;
        notifyDataSetChanged();
    }

    public void setSelectListener(SiteSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(12, 24, 12, 24);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Site site = sites.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(site.getName());
        // Rows match on the site key through TextUtils.equals, not on object identity, so a new
        // Site object with the same key from a reloaded list still shows as selected; a null
        // current highlights nothing.
        boolean selected = current != null && TextUtils.equals(current.getSite(), site.getSite());
        tv.setTextColor(selected ? 0xFF2EC4B6 : 0xFFFFFFFF);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current is set before the full redraw so the old highlight is cleared and the
                // new one drawn in one pass; the listener is called last, after the list already
                // shows the change.
                current = site;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSiteSelected(site);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }

    public interface SiteSelectListener {
        void onSiteSelected(Site site);
    }
}
