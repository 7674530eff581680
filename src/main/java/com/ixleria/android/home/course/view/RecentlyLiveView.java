/*
 * A header widget that shows the nearest live session in a ViewPager. It switches between the
 * recently-live and no-live containers and opens the live calendar from either calendar row.
 * Tapping a page checks network state and user settings, then asks an injected LiveCoursePresenter
 * to play the live. Callers invoke startLivePlayback afterwards with the live parameters. The
 * views share three pieces of state: the single-item responses list, nearestLive set in playLive,
 * and mobileDataConfirmed set by the mobile-data dialog. setData and setPresenter must come before
 * a tap, and playLive must run before startLivePlayback.
 */
package com.ixleria.android.home.course.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.home.RecentlyLivePagerAdapter;
import com.ixleria.android.live_calendar.LiveCalendarActivity;
import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.view.bga.BGABadgeViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentlyLiveView extends LinearLayout implements View.OnClickListener, RecentlyLivePagerAdapter.OnRecentlyLiveClickListener {

    LinearLayout liveCalendarLayout;
    ViewPager viewPager;
    LinearLayout noRecentlyLiveContainer;
    LinearLayout recentlyLiveContainer;
    LinearLayout liveCalendarLayout2;

    /**
     * The same list instance is handed to the adapter. setData keeps it at exactly one element.
     */
    List<RecentlyLiveResponse> responses = new ArrayList<>();
    private RecentlyLivePagerAdapter adapter;
    private Context context;
    /**
     * nearestLive is null until playLive first runs. It is overwritten on every play, and both
     * startLivePlayback and getRecordLive read it.
     */
    private RecentlyLiveResponse.ObjBean.NearestLiveBean nearestLive;
    /**
     * This becomes true only when the user accepts the mobile-data dialog and is never reset here.
     * It is forwarded to LiveUtils.startLive.
     */
    private boolean mobileDataConfirmed = false;
    /**
     * This flag is only stored and returned for callers; setContainerVisible does not consult it.
     */
    private boolean showLiveContainer = false;

    public RecentlyLiveView(Context context) {
        this(context, null);
    }

    public RecentlyLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentlyLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * If setPresenter is never called, a tap on a live with status 2 does nothing.
     */
    private LiveCoursePresenter presenter;

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns the root, this view itself, so the layout params
        // below apply to RecentlyLiveView.
        View view = LayoutInflater.from(context).inflate(R.layout.main_recently_live_header, this, true);
        view.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        liveCalendarLayout = (LinearLayout) findViewById(R.id.liveCalendarLl);
        viewPager = (ViewPager) findViewById(R.id.vp_recently_live);
        noRecentlyLiveContainer = (LinearLayout) findViewById(R.id.ll_have_not_recently_live_container);
        recentlyLiveContainer = (LinearLayout) findViewById(R.id.ll_have_recently_live_container);
        liveCalendarLayout2 = (LinearLayout) findViewById(R.id.liveCalendarLl2);
        // Leaves a 7dp gap between adjacent pages.
        viewPager.setPageMargin(BGABadgeViewUtil.dp2px(getContext(), 7.0F));
        adapter = new RecentlyLivePagerAdapter(getContext(), responses);
        // An offscreen limit of 1000 keeps every page instantiated instead of recycling distant
        // ones.
        viewPager.setOffscreenPageLimit(1000);
        viewPager.setAdapter(adapter);
        liveCalendarLayout.setOnClickListener(this);
        liveCalendarLayout2.setOnClickListener(this);
        adapter.setOnItemClickListener(this);

    }

    public void setData(RecentlyLiveResponse response) {
        // Replaces any previous data, so the pager always shows a single response.
        responses.clear();
        responses.add(response);
        adapter.setItems(responses);
    }

    public void setContainerVisible(boolean visible) {
        // true shows the pager and the recently-live container and hides the empty container;
        // false does the reverse.
        if (visible) {
            recentlyLiveContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            noRecentlyLiveContainer.setVisibility(View.GONE);
        } else {
            noRecentlyLiveContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            recentlyLiveContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liveCalendarLl:
            // Both calendar rows open the same calendar screen.
            case R.id.liveCalendarLl2:
                getContext().startActivity(new Intent(getContext(), LiveCalendarActivity.class));
                break;
        }
    }

    private void checkAndPlay() {
        // The method does nothing when no data has been set or the response has no obj.
        if (responses.size() != 0 && responses.get(0).getObj() != null) {
            // The branches are checked in order. No network shows a toast. Mobile data with mobile
            // playback allowed plays at once. Otherwise, if Wi-Fi auto-play is off and the device
            // is not on Wi-Fi, a dialog asks first. Every other case plays, for example being on
            // Wi-Fi, or being on mobile with auto-play on.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(context.getResources().getString(R.string.net_error));
            } else if (!NetworkUtils.isWifi() && UserUtils.isMobileDataAllowed()) {
                playLive();
            } else if (!UserUtils.isWifiAutoPlay() && !NetworkUtils.isWifi()) {
                String message = context.getResources().getString(R.string.no_wifi_play_hint);
                new NormalDialog.Builder()
                        .setMessage(message)
                        .setPositiveText(context.getResources().getString(R.string.dialog_yes))
                        .setNegativeText(context.getResources().getString(R.string.dialog_no))
                        .setPositiveClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Records the user's consent so startLivePlayback can pass it to
                                // LiveUtils.startLive.
                                mobileDataConfirmed = true;
                                playLive();
                            }
                        })
                        .setNegativeClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .build(context)
                        .show();
            } else {
                playLive();
            }
        }
    }

    private void playLive() {
        SharkModel sharkModel = new SharkModel();
        // Always reads the first, and only, response.
        nearestLive = responses.get(0).getObj().getNearestLive();
        sharkModel.setProductId(nearestLive.getProductId());
        sharkModel.setOrderNo(nearestLive.getOrderNo());
        sharkModel.setSeasonId(nearestLive.getSeasonId());
        sharkModel.setProductLine(nearestLive.getProductLine());
        int liveStatus = nearestLive.getStatus();
        // Status 1 shows a not-started toast. Status 2 asks the presenter to play. Any other
        // status is silently ignored.
        switch (liveStatus) {
            case 1:
                ToastUtils.showToast(context.getResources().getString(R.string.live_toast_not_start));
                break;
            case 2:
                LogUtils.log(" ---------- doPlayLive");
                // The presenter receives the live's ids and type, the fixed code 1011, and the
                // SharkModel built above.
                if (presenter != null)
                    presenter.playLive(nearestLive.getConsumerType(), nearestLive.getLiveId(), nearestLive.getLiveGroupId(),
                            1011, nearestLive.getLType(), sharkModel);
                break;
        }
    }

    public void setPresenter(LiveCoursePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(View v, int position) {
        checkAndPlay();
    }

    public void startLivePlayback(LiveParam liveParam, int type, int liveId, int lType) {
        // Only provider type 3 proceeds to playback; any other value shows the live_not_gk toast.
        if (liveParam.getObj().getProviderType() != 3) {
            ToastUtils.showToast(context.getResources().getString(R.string.live_not_gk));
        } else {
            // The context must be a MainActivity, or this cast throws ClassCastException.
            // nearestLive must already be set by playLive, or the next line throws a
            // NullPointerException.
            LiveUtils.startLive((MainActivity) context, getRecordLive(), liveParam, liveId, type, lType, mobileDataConfirmed);
            LiveUtils.saveLiveOrderInfo(liveId, nearestLive.getOrderNo(), nearestLive.getProductId());
        }
    }

    public StudyRecord_Live getRecordLive() {
        StudyRecord_Live record_live = new StudyRecord_Live();
        // Without a nearest live, the record holds only the user id and an empty product name.
        // Otherwise the fields are copied from nearestLive.
        if (nearestLive == null) {
            record_live.setUserId(UserUtils.getUserId());
            record_live.productName = "";
            return record_live;
        } else {
            record_live.setUserId(UserUtils.getUserId());
            record_live.setUserProductId(nearestLive.getUserProductId());
            record_live.videoName = nearestLive.getLiveName();
            record_live.orderNo = nearestLive.getOrderNo();
            record_live.productName = "";
            record_live.productLine = nearestLive.getProductLine();
            record_live.seasonId = nearestLive.getSeasonId();
            record_live.productId = nearestLive.getProductId();
            record_live.liveGroupId = nearestLive.getLiveGroupId();
            record_live.setLiveId(nearestLive.getLiveId());
            record_live.endTime = nearestLive.getEndTime();
            record_live.startTime = nearestLive.getStartTime();
            return record_live;
        }
    }

    public boolean isShowLiveContainer() {
        return showLiveContainer;
    }

    public void setShowLiveContainer(boolean showLiveContainer) {
        this.showLiveContainer = showLiveContainer;
    }
}
