/*
 * Builds word pages on demand: getItem makes a fresh WordsTrainFragment only when the pager asks
 * for a position. getFragment finds an already made page again through the tag that
 * FragmentPagerAdapter gives it.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.List;

/**
 * One page a word, each a {@link WordsTrainFragment} holding its word under "arg_object".
 */
public class WordsPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fm;
    private final List<WordsBean> words;

    public WordsPagerAdapter(FragmentManager fm, List<WordsBean> words) {
        super(fm);
        this.fm = fm;
        this.words = words;
    }

    @Override
    public Fragment getItem(int position) {
        WordsTrainFragment fragment = new WordsTrainFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_object", words.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    /** The page's fragment once the pager has made it, or null. */
    public WordsTrainFragment getFragment(ViewPager pager, int position) {
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<item id>,
        // and getItemId defaults to the position. For example, pager id 7 and position 2 give
        // android:switcher:7:2, so this pager must be the one the adapter is set on.
        return (WordsTrainFragment) fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + getItemId(position));
    }
}
