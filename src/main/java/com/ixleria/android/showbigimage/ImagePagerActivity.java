/*
 * Full-screen gallery that pages through images, with one ImageDetailFragment per URL. onCreate
 * reads "image_urls" and a start index from the intent, builds the adapter and the page-count
 * indicator, then jumps to the start page. After recreation, a saved "position" takes priority
 * over the intent index. The activity is every page's tap listener, and a tap toggles the title
 * bar.
 */
package com.ixleria.android.showbigimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager+Fragment显示多张图片
 */
public class ImagePagerActivity extends AppCompatActivity implements ImageDetailFragment.PhotoTapListener{

    private HackyViewPager pager;
    private List<String> imageUrls = new ArrayList<String>();

    private int currentIndex;
    private TextView indicator;
    private ImagePagerAdapter adapter;
    private RelativeLayout titleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_detail_pager);

        currentIndex = getIntent().getIntExtra("image_index", 0);
        // The list must come as a Serializable under "image_urls"; if the entry is missing the
        // list is null, and getCount treats that as zero pages.
        imageUrls = (List<String>) getIntent().getExtras().getSerializable("image_urls");

        pager = (HackyViewPager) findViewById(R.id.pager);
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        indicator = (TextView) findViewById(R.id.indicator);

        // Starts at page 1 whatever currentIndex is, and the listener below corrects it once
        // setCurrentItem moves the pager.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Positions are 0-based and the indicator is 1-based: selecting position 2 of 5
                // URLs shows 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, pager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The restored position replaces the intent index, so recreation keeps the page the user
        // was on.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("position");
        }

        // Runs after the listener is attached, so a start index other than 0 fires onPageSelected;
        // for example, image_index 2 turns the initial 1 into 3.
        pager.setCurrentItem(currentIndex);

        titleLayout = (RelativeLayout) findViewById(R.id.layTitle);
        initBackButton();
    }

    private void initBackButton() {
        this.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ImagePagerActivity.this.finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", pager.getCurrentItem());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages restored from the saved state skip getItem, so they get the tap listener here.
        if (fragment instanceof ImageDetailFragment) {
            ((ImageDetailFragment) fragment).setListener(this);
        }
    }

    /**
     * FragmentStatePagerAdapter drops off-screen page fragments and keeps only their saved state.
     * Pages are therefore rebuilt through getItem, or restored by the FragmentManager.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<String> urls;
        private FragmentManager fragmentManager;

        public ImagePagerAdapter(FragmentManager fragmentManager, List<String> urls) {
            super(fragmentManager);
            this.urls = urls;
            this.fragmentManager = fragmentManager;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(url);
            fragment.setListener(ImagePagerActivity.this);
            return fragment;
        }

    }


    @Override
    public void onPhotoTap() {
        // Not visible covers both INVISIBLE and GONE. Hiding uses INVISIBLE, so the bar keeps its
        // space in the layout.
        if (titleLayout.getVisibility() != View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.down_in));
        } else {
            titleLayout.setVisibility(View.INVISIBLE);
            titleLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.up_out));
        }
    }
}
