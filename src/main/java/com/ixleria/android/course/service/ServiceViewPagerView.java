/*
 * Splits a list of service entries into at most two pages of CourseServiceView grids inside a
 * ViewPager, with a two-dot indicator that follows the selected page. Every setter only stores its
 * value. The values reach the pages through setViewValue inside buildPages, so the owner must call
 * all setters before setServiceModels; later setter calls do not change pages already built.
 */
package com.ixleria.android.course.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceViewPagerView extends LinearLayout {

    private ViewPager viewPager;
    private CourseViewPagerAdapter pagerAdapter;
    private List<CourseServiceModel> serviceModels = new ArrayList<>();
    /**
     * Emptied and refilled on every rebuild. The adapter holds this same list.
     */
    private List<CourseServiceView> serviceViews = new ArrayList<>();
    private LinearLayout indicatorLayout;
    /**
     * Exactly two dots, matching the at most two pages that buildPages creates.
     */
    private View indicator1;
    private View indicator2;
    private long userProductId;
    private long productId;
    private String orderNo = "";
    private int seasonId;
    private String title;
    private int productLine;
    private int liveType;
    private String validityTime;
    private long accountId;
    private boolean is2018KaoYan;
    private int courseType;
    private SharkModel sharkModel;

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public void setIs2018KaoYan(boolean is2018KaoYan) {
        this.is2018KaoYan = is2018KaoYan;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setSharkModel(SharkModel sharkModel) {
        this.sharkModel = sharkModel;
    }

    public ServiceViewPagerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ServiceViewPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout root's own layout attributes are dropped. The
        // params here give full width and wrap-content height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.service_pager_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout)findViewById(R.id.layout_indicator);
        indicator1 = findViewById(R.id.view_indicator1);
        indicator2 = findViewById(R.id.view_indicator2);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist. Any other position would leave the dots unchanged.
                if (position == 0) {
                    indicator1.setBackgroundResource(R.drawable.indicator_select);
                    indicator2.setBackgroundResource(R.drawable.indicator_nomal);
                } else if (position == 1) {
                    indicator1.setBackgroundResource(R.drawable.indicator_nomal);
                    indicator2.setBackgroundResource(R.drawable.indicator_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Stores the caller's list rather than a copy and rebuilds all pages at once.
     */
    public void setServiceModels(List<CourseServiceModel> serviceModels) {
        this.serviceModels = serviceModels;
        buildPages();
    }

    private void buildPages() {
        serviceViews.clear();
        // Five entries or fewer make one page and hide the indicator; an empty list also makes one
        // empty page. With 8 entries, page one holds indexes 0 to 4 and page two holds 5 to 7.
        if (serviceModels.size() <= 5) {
            CourseServiceView serviceView = new CourseServiceView(getContext(), serviceModels);
            setViewValue(serviceView);
            serviceViews.add(serviceView);
            indicatorLayout.setVisibility(GONE);
        } else {
            indicatorLayout.setVisibility(VISIBLE);
            // subList returns a view backed by the caller's list. Structurally changing that list
            // later makes these page lists throw ConcurrentModificationException when read.
            List<CourseServiceModel> modelList1 = serviceModels.subList(0, 5);
            CourseServiceView serviceView1 = new CourseServiceView(getContext(), modelList1);
            setViewValue(serviceView1);
            serviceViews.add(serviceView1);

            // Everything past index 4 goes on the second page, so 12 entries give it 7 tiles in
            // two rows of five columns, never a third page.
            List<CourseServiceModel> modelList2 = serviceModels.subList(5, serviceModels.size());
            CourseServiceView serviceView2 = new CourseServiceView(getContext(), modelList2);
            setViewValue(serviceView2);
            serviceViews.add(serviceView2);
        }

        // Each rebuild attaches a new adapter, and the dots reset to the first page to match.
        pagerAdapter = new CourseViewPagerAdapter(serviceViews);
        viewPager.setAdapter(pagerAdapter);
        indicator1.setBackgroundResource(R.drawable.indicator_select);
        indicator2.setBackgroundResource(R.drawable.indicator_nomal);
    }

    /**
     * Copies the current field values onto one page. Values changed after this call do not reach
     * pages already built.
     */
    private void setViewValue(CourseServiceView serviceView) {
        serviceView.setUserProductId(userProductId);
        serviceView.setProductId(productId);
        serviceView.setOrderNo(orderNo);
        serviceView.setSeasonId(seasonId);
        serviceView.setTitle(title);
        serviceView.setmValidityTime(validityTime);
        serviceView.setLiveType(liveType);
        serviceView.setAccountId(accountId);
        serviceView.setProductLine(productLine);
        serviceView.setIs2018KaoYan(is2018KaoYan);
        serviceView.setCourseType(courseType);
        serviceView.setSharkModel(sharkModel);
    }


    /**
     * Serves prebuilt page views instead of creating one per position. Being static, it keeps no
     * reference to the enclosing view.
     */
    static class CourseViewPagerAdapter extends PagerAdapter {

        private List<CourseServiceView> views = new ArrayList<>();

        public CourseViewPagerAdapter(List<CourseServiceView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The views list is the same one buildPages clears, so an older position can fall out
            // of range. Only positions still present are removed.
            if (position >= 0 && position < views.size()) {
                container.removeView(views.get(position));
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A view can have only one parent, so this relies on destroyItem removing the page
            // before the same position is instantiated again.
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
