/*
 * Serves pages to a ViewPager from a fragment list the caller supplies, held by reference: the
 * page count is the list's size and page n is the list's nth fragment.
 */
package com.ixleria.android.kouyu.sentence;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page a sentence.
 */
public class SenPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public SenPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
