/*
 * Shows a month calendar of live sessions with the selected day's sessions listed below it, and
 * starts playback or a download when a row is acted on. onCreate first attaches
 * LiveCalendarPresenterImpl and calls load(), then builds the views, the list adapter and the
 * MonthPager. showCalendar groups the loaded sessions by formatted start date into liveDataByDate
 * and markData, which drive both the day marks and refreshLiveList. A row tap either plays a
 * finished download or, after network checks and an optional mobile-data dialog, calls enterLive.
 * enterLive requests parameters from LiveCoursePresenter2, and onLiveParamLoaded then opens the
 * room. Both presenters are detached in onDestroy.
 */
package com.ixleria.android.live_calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.download.DownloadTask2;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.LiveCoursePresenter2;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.live_calendar.adapter.CustomDayView;
import com.ixleria.android.live_calendar.adapter.LiveCalendarAdapter;
import com.ixleria.android.live_calendar.presenter.LiveCalendarPresenter;
import com.ixleria.android.live_calendar.presenter.LiveCalendarPresenterImpl;
import com.ixleria.android.live_calendar.presenter.LiveCalendarView;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.calendar.Utils;
import com.ixleria.android.view.calendar.component.CalendarAttr;
import com.ixleria.android.view.calendar.component.CalendarViewAdapter;
import com.ixleria.android.view.calendar.interf.OnSelectDateListener;
import com.ixleria.android.view.calendar.model.CalendarDate;
import com.ixleria.android.view.calendar.view.Calendar;
import com.ixleria.android.view.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCalendarActivity extends BaseActivity implements LiveCourseView, LiveCalendarView, LiveCalendarAdapter.OnItemActionListener {
    MonthPager monthPager;
    RecyclerView liveList;
    CalendarViewAdapter calendarAdapter;
    /**
     * The day whose sessions fill dayLives. refreshLiveList finds entries only when its toString
     * matches the key produced by DateUtils.formatDate.
     */
    private CalendarDate selectedDate;//默认选中日期
    private OnSelectDateListener dateSelectListener;
    private int currentPagerIndex = MonthPager.CURRENT_DAY_INDEX;
    private LiveCalendarPresenter calendarCachePresenter;
    private ArrayList<Calendar> pagerList = new ArrayList<>();
    private LiveCalendarAdapter liveAdapter;
    /**
     * Sessions grouped by formatted start date. markData holds "1" under every key present here
     * and is the map handed to the calendar for day marks.
     */
    private HashMap<String, List<LiveCalendarResponse.ObjBean>> liveDataByDate = new HashMap<>();
    /**
     * This same list instance is given to LiveCalendarAdapter, so refreshLiveList clears and
     * refills it instead of replacing it.
     */
    private List<LiveCalendarResponse.ObjBean> dayLives = new ArrayList<>();
    private HashMap<String, String> markData = new HashMap<>();
    /**
     * Set to true only when the user confirms the mobile-data dialog, and reset on every row tap.
     * Its value is passed to openLiveRoom once the parameters arrive.
     */
    private boolean autoPlay = false;
    private LiveCoursePresenter2 liveParamPresenter;
    /**
     * The session from the last enterLive call. onLiveParamLoaded turns it into the study record
     * because the parameter callback does not carry the session.
     */
    private LiveCalendarResponse.ObjBean selectedLive;
    private TextView yearTitle;
    private TextView monthTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        initPresenter();
        initViews();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_calendar;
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
    public void handleMessage(MessageEvent2 event) {
        int eventCode = event.what;
    }

    @Override
    public void onItemRemoved(int liveId) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveParamPresenter != null) {
            liveParamPresenter.detachView();
        }
        if (calendarCachePresenter != null) {
            calendarCachePresenter.detachView();
        }
    }

    @Override
    public void onItemClick(LiveCalendarResponse.ObjBean live, DownloadTask2 task) {
        if (live != null) {
            autoPlay = false;
            int state = live.getStatus();
            DownloadTask2 downloadTask = liveAdapter.findTask(task);
            // A task that findTask returns with status 5 is played from the download; any other
            // case goes through the network checks below.
            if (downloadTask != null && downloadTask.getStatus() == 5) {
                LiveUtils.playDownloadedLive(this, toStudyRecord(live), downloadTask, 0);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    toast(getString(R.string.net_error));
                } else if (NetworkUtils.isWifi() || !UserUtils.isMobileNetworkPlayAllowed()) {
                    if (!UserUtils.isMobileNetworkHintDisabled() && !NetworkUtils.isWifi()) {
                        String message = getString(R.string.no_wifi_play_hint);
                        new NormalDialog.Builder().setMessage(message)
                                .setPositiveText(getString(R.string.dialog_yes))
                                .setNegativeText(getString(R.string.dialog_no))
                                .setPositiveClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        // autoPlay is set before enterLive so the confirmed choice
                                        // reaches openLiveRoom when the parameters load.
                                        autoPlay = true;
                                        enterLive(live, state, live.getLiveGroupId(), live.getOrderNo(), live.getProductId());
                                    }
                                }).setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        }).build(this).show();
                    } else {
                        enterLive(live, state, live.getLiveGroupId(), live.getOrderNo(), live.getProductId());
                    }
                } else {
                    enterLive(live, state, live.getLiveGroupId(), live.getOrderNo(), live.getProductId());
                }
            }
        }
    }

    @Override
    public void onItemDownload(LiveCalendarResponse.ObjBean obj, DownloadTask2 task) {
        // A download tap only stores this session's request parameters for the current user, with
        // type 1012 and level 0.
        saveRequestParams(obj.getConsumerType(), obj.getId(), obj.getLiveGroupId(), 1012, 0, obj.getOrderNo(), obj.getProductId(), obj.getProductLine(), obj.getSeasonId());
    }

    @Override
    public void showCalendar(LiveCalendarResponse data) {
        liveList.setVisibility(View.VISIBLE);

        // A null or empty response clears the marks in Utils and both maps, pushes the empty
        // marks, refreshes the calendar fully and empties the list.
        if (data == null || data.getObj() == null || data.getObj().size() == 0) {
            Utils.cleanMarkData();
            liveDataByDate.clear();
            markData.clear();
            Utils.setMarkData(markData);
            calendarAdapter.notifyDataChanged();

            refreshLiveList();
        } else {
            liveDataByDate.clear();
            markData.clear();

            List<LiveCalendarResponse.ObjBean> liveList = data.getObj();
            for (int i = 0, len = liveList.size(); i < len; i++) {
                LiveCalendarResponse.ObjBean live = liveList.get(i);
                // Sessions starting at different times on the same day format to the same key. The
                // first one creates the list and marks the day; the later ones are appended to it.
                String formatDate = DateUtils.formatDate(live.getStartTime());
                List<LiveCalendarResponse.ObjBean> dataList;
                if (liveDataByDate.get(formatDate) == null) {
                    dataList = new ArrayList<>();
                    markData.put(formatDate, "1");
                } else {
                    dataList = liveDataByDate.get(formatDate);
                }
                dataList.add(live);
                liveDataByDate.put(formatDate, dataList);
            }
            Utils.setMarkData(markData);

            // The first non-empty result calls notifyDataChanged; later ones only call
            // invalidateCalendar. The empty branch above always calls notifyDataChanged and leaves
            // hasInitCalendar unchanged.
            if (!hasInitCalendar) {
                hasInitCalendar = true;
                calendarAdapter.notifyDataChanged();
            } else {
                calendarAdapter.invalidateCalendar();
            }
            refreshLiveList();
        }
    }

    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int type, int liveId, int lType) {
        // Only providerType 3 opens the room; any other value shows the live_not_gk message. After
        // the room opens, onItemRemoved receives the live id, and it does nothing in this class.
        if (liveParam.getObj().getProviderType() != 3) {
            toast(getString(R.string.live_not_gk));
        } else {
            LiveUtils.openLiveRoom(this, toStudyRecord(selectedLive), liveParam, liveId, type, lType, autoPlay);
            onItemRemoved(liveId);
        }
    }

    /**
     * Routes by status. 1 shows the not-started toast. 2 requests parameters with type 1011. 3
     * requests with type 1012 only when isSupportReplay is true. Any other value, and 3 without
     * replay, shows the ended toast. The presenter is created and attached on the first request
     * and reused after that.
     */
    private void enterLive(LiveCalendarResponse.ObjBean live, int state, int liveGroupId, String orderNo, long prodId) {
        selectedLive = live;
        if (state == 1) {
            toast(getString(R.string.live_toast_not_start));
        } else if (state == 2) {
            if (liveParamPresenter == null) {
                liveParamPresenter = new LiveCoursePresenter2();
                liveParamPresenter.attachView(this);
            }
            liveParamPresenter.requestLiveParamByOrder(live.getConsumerType(), live.getId(), liveGroupId, 1011, 0, orderNo, prodId, live.getProductLine(), live.getSeasonId());
        } else if (state == 3) {
            if (live.isSupportReplay()) {
                if (liveParamPresenter == null) {
                    liveParamPresenter = new LiveCoursePresenter2();
                    liveParamPresenter.attachView(this);
                }
                liveParamPresenter.requestLiveParamByOrder(live.getConsumerType(), live.getId(), liveGroupId, 1012, 0, orderNo, prodId, live.getProductLine(), live.getSeasonId());
            } else {
                toast(getString(R.string.live_toast_end));
            }
        } else {
            toast(getString(R.string.live_toast_end));
        }
    }

    private void initViews() {
        yearTitle = (TextView) findViewById(R.id.yearTitle);
        monthTitle = (TextView) findViewById(R.id.monthTitle);
        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        // The pager height is fixed at 270 dp, converted to pixels for this screen.
        monthPager.setViewHeight(Utils.dpi2px(this, 270));
        liveList = (RecyclerView) findViewById(R.id.live_list);
        liveList.setHasFixedSize(true);
        liveList.setLayoutManager(new LinearLayoutManager(this));
        if (liveAdapter == null) {
            // The adapter wraps dayLives, so list content changes only through refreshLiveList.
            liveAdapter = new LiveCalendarAdapter(this, dayLives);
            liveAdapter.setItemListener(this);
        }

        liveList.setAdapter(liveAdapter);
        initCalendarView();
    }

    private void initPresenter() {
        if (calendarCachePresenter == null) {
            calendarCachePresenter = new LiveCalendarPresenterImpl();
            calendarCachePresenter.attachView(this);
        }
        calendarCachePresenter.load();
    }

    private boolean hasInitCalendar = false;

    private void initCalendarView() {
        // Choosing a day stores it, sets the year and month titles with 年 and 月 appended, and
        // reloads that day's sessions. Choosing a day in an adjacent month moves the pager by the
        // given offset.
        dateSelectListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                selectedDate = date;// 记录日历选中日期，从缓存中读取当前日期对应的课程数据
                yearTitle.setText(date.getYear() + "年");
                monthTitle.setText(date.getMonth() + "月");
                refreshLiveList();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                monthPager.selectOtherMonth(offset);
            }
        };

        CalendarAttr.WeekArrayType weekArrayType = CalendarAttr.WeekArrayType.Sunday;
        CustomDayView dayView = new CustomDayView(this, R.layout.live_calendar_custom_day);
        calendarAdapter = new CalendarViewAdapter(
                this,
                dateSelectListener,
                weekArrayType,
                dayView);
        // Switching the calendar type scrolls the session list back to the top.
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                liveList.scrollToPosition(0);
            }
        });
        calendarAdapter.setMarkData(markData);

        // The first selection comes from loadSelectedDate, and the titles show it before any page
        // change.
        selectedDate = CalendarViewAdapter.loadSelectedDate();
        yearTitle.setText(selectedDate.getYear() + "年");
        monthTitle.setText(selectedDate.getMonth() + "月");
        initMonthPager();
    }

    private void refreshLiveList() {
        // The day's sessions are copied into dayLives only when markData marks that date;
        // otherwise the list is emptied. If the adapter has not been created yet, the notify call
        // is skipped.
        if (markData.get(selectedDate.toString()) != null) {
            List<LiveCalendarResponse.ObjBean> dataList = liveDataByDate.get(selectedDate.toString().toString());
            dayLives.clear();
            if (dataList != null && dataList.size() > 0) {
                dayLives.addAll(dataList);
            }

        } else {
            dayLives.clear();
        }
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }

    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        // Each page fades with its offset: alpha is sqrt(1 - |position|). A page half off screen
        // (position 0.5) gets about 0.71, and a page fully off screen gets 0.
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 翻页时按偏移量改变透明度
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerIndex = position;
                pagerList = calendarAdapter.getPagers();
                // The page index wraps by the number of pagers, so position 1001 with 3 pagers
                // reads pager 2. The titles then follow that pager's seed date.
                if (pagerList.get(position % pagerList.size()) != null) {
                    CalendarDate date = (pagerList.get(position % pagerList.size())).getSeedDate();
                    yearTitle.setText(date.getYear() + "年");
                    monthTitle.setText(date.getMonth() + "月");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A null session sets only the user id and an empty productName. Otherwise the session's ids,
     * name, order, product data and times are copied, and productName is still empty.
     */
    public StudyRecord_Live toStudyRecord(LiveCalendarResponse.ObjBean dataBean) {
        StudyRecord_Live record = new StudyRecord_Live();
        if (dataBean == null) {
            String userId = UserUtils.getUserId();
            record.setUserId(userId);
            record.productName = "";
        } else {
            String userId = UserUtils.getUserId();
            record.setUserId(userId);
            record.setUserProductId(dataBean.getUserProductId());
            record.videoName = dataBean.getName();
            record.orderNo = dataBean.getOrderNo();
            record.productName = "";
            record.productLine = dataBean.getProductLine();
            record.seasonId = dataBean.getSeasonId();
            record.productId = dataBean.getProductId();
            record.liveGroupId = dataBean.getLiveGroupId();
            record.setLiveId(dataBean.getId());
            record.endTime = dataBean.getEndTime();
            record.startTime = dataBean.getStartTime();
        }
        return record;
    }

    /**
     * Builds a map of string values with userType fixed to "1" and serializes it to JSON with
     * Gson. The JSON is stored through LiveParamRequestParamsHelper, keyed by the current user id
     * and the live id.
     */
    private void saveRequestParams(int consumerType, int id, int liveGroupId, int type, int level, String orderNo, long productId, int prodLine, int seasonId) {
        Map<String, String> params = new HashMap<>();
        params.put("consumerType", String.valueOf(consumerType));
        params.put("liveId", id + "");
        params.put("liveGroupId", liveGroupId + "");
        params.put("orderNo", orderNo);
        params.put("productId", productId + "");
        params.put("productLine", prodLine + "");
        params.put("seasonId", seasonId + "");
        params.put("userType", "1");
        String paramsStr = new Gson().toJson(params);
        LiveParamRequestParamsHelper requestParamsHelper = new LiveParamRequestParamsHelper();
        requestParamsHelper.insertRequestParamsData(UserUtils.getUserId(), id, paramsStr);
    }

}
