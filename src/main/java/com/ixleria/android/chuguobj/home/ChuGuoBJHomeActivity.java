package com.ixleria.android.chuguobj.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.chuguobj.adapter.ChuGuoBJHomePagerAdapter;
import com.ixleria.android.chuguobj.allcourse.CGBJAllCourseActivity;
import com.ixleria.android.chuguobj.cgbjservice.CGBJClassServiceActivity;
import com.ixleria.android.chuguobj.home.presenter.AbsChuGuoBJHomePresenter;
import com.ixleria.android.chuguobj.home.presenter.CGBJPagerDataLoader;
import com.ixleria.android.chuguobj.home.presenter.ChuGuoBJHomePresenterImpl;
import com.ixleria.android.chuguobj.iview.IChuGuoBJHomeView;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.course.CourseTrailerPresenter;
import com.ixleria.android.course.CourseTrailerPresenterImpl;
import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.course.live.LiveCoursePresenter2;
import com.ixleria.android.dayi.MessageStatePresenter;
import com.ixleria.android.dayi.MessageStatePresenterImpl;
import com.ixleria.android.dayi.model.MessageStateResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.f.LoaderCallbacks.LoadCallback;
import com.ixleria.android.f.ViewEngine;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.CustomViewPagerTransformer;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.stats.StatsTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 出国班级Home
 */

public class ChuGuoBJHomeActivity extends BaseActivity implements IChuGuoBJHomeView, ViewEngine {

    @Override
    protected boolean isSetToolBarHeight() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cgbj_home;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    ChuGuoBJHomePagerAdapter bjClassHomePagerAdapter;
    CGBJIndexResponse.DataBean indexData;
    CustomViewPager customViewPager;
    AbsChuGuoBJHomePresenter absChuGuoBJHomePresenter;
    int mPagerSize = 0;
    private String mOrderNo = "392032";
    private long mProductId = 0;
    private long mUserProductId = 0;
    private long mCourseId = 0;
    private String mTitle = "";
    private long mSeasonId;
    private long mProductLine;
    private RelativeLayout mContentLayout;
    private LinearLayout mTipLayout;
    private int mCurrentWeek = -1;
    private HashMap<Integer, WeakReference<CGBJPagerDataLoader>> dataLoaderList = new HashMap<>();
    private HashMap<Integer, WeakReference<LoadCallback>> loadCallbackList = new HashMap<>();
    private Bundle bundle;
    private CourseTrailerPresenter questionnairePresenter;
    private int mLiveCourseType;
    private ChuGuoBJPagerResponse.DataBean cgbjData;
    private View mIsDayiRead;
    private MessageStatePresenter getDayiUnreadNumPresenter;
    private String mValidityTime; //有效期

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentValue();
        initView();
        requestServer();
        requestCoursesAndLives();
        getVideoTrailer();
    }

    private void requestServer() {
        absChuGuoBJHomePresenter = new ChuGuoBJHomePresenterImpl();
        absChuGuoBJHomePresenter.attachView(this);
        absChuGuoBJHomePresenter.getIndexData(mProductId, mOrderNo);
        absChuGuoBJHomePresenter.getPagerData(mProductId, mOrderNo, -1);
        getDayiUnreadNumPresenter = new MessageStatePresenterImpl();
        getDayiUnreadNumPresenter.attachView(this);
        getDayiUnreadNumPresenter.loadMessageState(String.valueOf(mProductId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新加载当前页的数据
        if (customViewPager != null && mCurrentWeek > 0 && NetworkUtils.isNetworkConnected()) {
            int item = customViewPager.getCurrentItem();
            if (loadCallbackList.get(item) != null && loadCallbackList.get(item).get() != null)
                loadData(item, loadCallbackList.get(item).get(), true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getDayiUnreadNumPresenter.loadMessageState(String.valueOf(mProductId));
    }

    private void initView() {
        getCommonPperation().setTitle(mTitle);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        customViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.tv_all_course).setOnClickListener(this);
        findViewById(R.id.tv_course_service).setOnClickListener(this);
        findViewById(R.id.tv_study_record).setOnClickListener(this);
        findViewById(R.id.tv_my_class).setOnClickListener(this);
        mTipLayout = (LinearLayout) findViewById(R.id.tipLayout);
        mTipLayout.setOnClickListener(this);
        mContentLayout = (RelativeLayout) findViewById(R.id.contentRl);
        mIsDayiRead = findViewById(R.id.view_cgbj_is_read); //红点

        // 设置ViewPager切换的动画
        customViewPager.setPageTransformer(true,
                new CustomViewPagerTransformer());
        customViewPager.setOffscreenPageLimit(2);
        customViewPager.setPageMargin(-getResources().getDimensionPixelSize(R.dimen.x32));
    }

    private void getIntentValue() {
        bundle = getIntent().getExtras();
        mTitle = bundle.getString("title", "");
        mSeasonId = bundle.getLong("seasonId", 0L);
        mProductLine = bundle.getLong("productLine", 0L);
        mProductId = bundle.getLong("product_id", 0);
        mUserProductId = bundle.getLong("user_product_id", 0);
        mOrderNo = bundle.getString("orderNo", "0");
        mValidityTime = bundle.getString("validity_time", "0");
        mLiveCourseType = bundle.getInt("course_type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tipLayout:
                if (indexData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url", indexData.getWapUrl());
                    bundle.putString("intent_key_title", mTitle);
                    bundle.putInt("seasonId", (int) mSeasonId);
                    bundle.putInt("productLine", (int) mProductLine);
                    getCommonPperation().openActivity(WebViewActivity.class, bundle);
                    break;
                }
                return;
            case R.id.tv_all_course:
                bundle.putLong("course_id", mCourseId);
                getCommonPperation().openActivity(CGBJAllCourseActivity.class, bundle);
                break;
            case R.id.tv_course_service:
                getCommonPperation().openActivity(CGBJClassServiceActivity.class, bundle);
                break;
            case R.id.tv_my_class:
                if (indexData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url", indexData.getClassUrl());
                    bundle.putString("intent_key_title", "我的班级");
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    getCommonPperation().openActivity(WebViewActivity.class, bundle);
                    break;
                }
                return;
            case R.id.tv_study_record:
                if (indexData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url", indexData.getReportUrl());
                    bundle.putString("intent_key_title", "学习报告");
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    getCommonPperation().openActivity(WebViewActivity.class, bundle);
                    break;
                }
                return;
        }
        super.onClick(v);
    }

    @Override
    public void refreshViewPager() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void LoadRenderType(int loadId, LoadCallback loadCallback) {
        loadCallback.onRenderTypeLoaded(new ChuGuoBJPagerResponse());
    }

    @Override
    public void loadData(int loadId, LoadCallback loadCallback) {
        loadData(loadId, loadCallback, false);
    }

    private void loadData(int loadId, LoadCallback loadCallback, boolean showCompletePercent) {
        if (dataLoaderList.get(loadId) == null || dataLoaderList.get(loadId).get() == null) {
            CGBJPagerDataLoader qinbJPagerDataLoader = new CGBJPagerDataLoader();
            dataLoaderList.put(loadId, new WeakReference<>(qinbJPagerDataLoader));
        }
        loadCallbackList.put(loadId, new WeakReference<LoadCallback>(loadCallback));
        boolean isWeekNoComplete = !(mCurrentWeek > 0 && mCurrentWeek == loadId + 1);
        if (!showCompletePercent) loadCallback.onLoadStart();
        dataLoaderList.get(loadId).get().loadData(mProductId, mOrderNo, loadId + 1, mUserProductId,
                mCourseId, mSeasonId, mProductLine, mTitle, loadCallback, isWeekNoComplete, showCompletePercent);
    }

    @Override
    public void removeDataLoader(int loadId) {
    }

    @Override
    public int getIsLiveType() {
        return 0;
    }

    @Override
    public void fillViewPagerData(ChuGuoBJPagerResponse qinbJPagerResponse) {
        if (qinbJPagerResponse != null && qinbJPagerResponse.getObj() != null) {
            cgbjData = qinbJPagerResponse.getObj();
            mPagerSize = qinbJPagerResponse.getObj().getTotalWeeks();
            if (bjClassHomePagerAdapter == null) {
                bjClassHomePagerAdapter = new ChuGuoBJHomePagerAdapter(LayoutInflater.from(this), this, mPagerSize);
                mCurrentWeek = cgbjData.getWeeks();
                customViewPager.setAdapter(bjClassHomePagerAdapter);
                customViewPager.setCurrentItem(cgbjData.getWeeks() - 1);
            } else bjClassHomePagerAdapter.refresh(mPagerSize);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        mContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void indexDataReturn(CGBJIndexResponse cgbjIndexResponse) {
        if (cgbjIndexResponse != null) {
            indexData = cgbjIndexResponse.getObj();
            if (indexData != null) {
                if (indexData.isExpress()) {
                    mTipLayout.setVisibility(View.VISIBLE);
                } else {
                    mTipLayout.setVisibility(View.GONE);
                }
                mCourseId = indexData.getCourseId();
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        BaseApplication.toast(message);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent2) {
        switch (messageEvent2.what) {
            case 50005:
                if (messageEvent2.data != null && messageEvent2.data instanceof MessageStateResponse) {
                    MessageStateResponse response = (MessageStateResponse) messageEvent2.data;
                    if (response.getObj() != null && response.getObj().getUnreadSum() > 0) {
                        mIsDayiRead.setVisibility(View.VISIBLE);
                    } else {
                        mIsDayiRead.setVisibility(View.GONE);
                    }
                } else {
                    mIsDayiRead.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * 获取视频预告
     */
    private void getVideoTrailer() {
        questionnairePresenter = new CourseTrailerPresenterImpl();
        questionnairePresenter.loadTrailerVideo(false, true, mUserProductId, mProductId, mOrderNo, 0);
        questionnairePresenter.loadTrailerByOrder(mOrderNo, mProductId);
    }

    /**
     * 获取直播信息
     */
    private void requestCoursesAndLives() {
        if (NetworkUtils.isNetworkConnected()) {
            LiveCoursePresenter2 presenter = new LiveCoursePresenter2();
            GeneralCourseRequester generalCourseRequester = new GeneralCourseRequester();
            generalCourseRequester.requestCourses(20011,
                    UserUtils.getUserId(), mUserProductId, mProductId, mOrderNo, true);

            mLiveCourseType = 1013;
            presenter.loadLiveCourses(mLiveCourseType, UserUtils.getUserId(), mUserProductId, mProductId, mOrderNo, (int) mSeasonId, (int) mProductLine, mTitle, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsTracker.flush();
    }
}
