/*
 * Feeds a ViewPager from a list of page fragments that the caller owns, so the pager shows
 * whatever that list holds. Swapping the list through setFragments rebuilds every page.
 */
package com.example.whiteboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.whiteboard.fragment.PageFragment;

import java.util.ArrayList;

/**
 * Pager adapter over the whiteboard's page fragments; a new list replaces all pages.
 */
public class FragmentVPAdapter extends FragmentStatePagerAdapter {
    private ArrayList<PageFragment> fragments;

    public FragmentVPAdapter(FragmentManager fm, ArrayList<PageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<PageFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so after
        // notifyDataSetChanged every page is dropped and fetched again from the new list.
        return POSITION_NONE;
    }
}
