/*
 * Shows one course season's aggregate screen: it reads the season's extras from the launching
 * intent, fills the header and service pager, and loads courses and season data once the course
 * fragment reports that it is ready. Course results arrive in handleMessage under code 10002,
 * which updates the process notice, the services, the fragment's list, the nearest-live row and
 * the express confirm area. Tapping the live row runs a network check, then enterLive, which asks
 * a LiveCoursePresenter2 for live parameters. onLiveParamLoaded opens the room only for provider
 * type 3. A bus message with code 1020, a result code of 100 and onRestart each trigger a reload.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.callback.ActivityCreateCallback;
import com.ixleria.android.course.kaoyan.KaoYanPresenter;
import com.ixleria.android.course.kaoyan.KaoYanPresenterBase;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.LiveCoursePresenter2;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.service.ServiceViewPagerView;
import com.ixleria.android.course.view.KaoYanCourseHeaderView;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.CollapsingToolbarLayoutState;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subclasses supply the course type, extra parsing and the subject chooser; courseFragment is only
 * read here.
 */
public abstract class KaoYanJuHeActivity extends BaseActivity implements ActivityCreateCallback, LiveCourseView, BaseView {

    protected TextView titleText;
    private KaoYanCourseHeaderView headerView;


    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayoutState toolbarState;
    protected ServiceViewPagerView serviceViewPager;
    private LinearLayout liveLayout;
    private TextView liveText;
    private TextView liveTimeText;
    protected RelativeLayout confirmLayout;
    protected Button confirmButton;
    private TextView studyProcessNoticeText;

    /**
     * Null-checked in handleMessage; while it stays null, loaded course lists are not shown
     * anywhere.
     */
    protected KaoYanJuHeCourseFragment courseFragment;
    protected KaoYanPresenterBase presenter;
    /**
     * Holds the last response that had courses; onClick reads it for the confirm URL and the
     * process-notice state.
     */
    private KaoYanCourseResponse courseResponse;

    protected int seasonId;
    protected String title;
    private String courseTitle;
    private String seasonCode;
    protected int productLine;
    private long userProductId;
    private String validityTime = "";
    /**
     * Set only when a response carries a live; onLiveClick does nothing until then, and a later
     * response without a live keeps the old value.
     */
    private NearestLiveModel nearestLive;
    /**
     * A fresh helper is created for every non-null live; enterLive uses it for the status 2 path.
     */
    private LiveCoursePresenter liveHelper;
    private SharkModel sharkModel;
    /**
     * Becomes true only when the user accepts the mobile-data dialog and is never reset; it is
     * passed to openLiveRoom.
     */
    private boolean allowMobileData;
    /**
     * Lets showChooseSubject run at most once per activity while the flag stays true, even though
     * every reload repeats the check.
     */
    protected boolean chooseSubjectShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // getExtras is called again here on the same intent; initViews dereferences this model, so
        // the intent must carry it.
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");
        userProductId = extras.getLong("user_product_id");
        seasonId = extras.getInt("seasonId");
        productLine = extras.getInt("productLine");
        validityTime = extras.getString("validity_time");
        title = extras.getString("title");
        courseTitle = title;
        seasonCode = extras.getString("seasonCode");
        presenter = new KaoYanPresenter();
        presenter.attachView(this);
        // initViews pushes validityTime, productLine, seasonId, title, userProductId and the
        // shark model's product and order into views, so every extra must be read before this call.
        initViews();
        // Runs after initViews, so subclasses can touch the views, but getCourseType is already
        // consumed by initViews before this point.
        loadExtras(extras);
        subscribeMessages();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kao_yan_ju_he;
    }


    /**
     * Looks up the views and wires them, pushing the values read in onCreate into the header and
     * the service pager.
     */
    private void initViews() {
        serviceViewPager = findViewById(R.id.service_view);
        initToolbar();
        headerView = findViewById(R.id.layotu_header);
        headerView.setTime(validityTime);


        serviceViewPager.setProductLine(productLine);
        serviceViewPager.setSeasonId(seasonId);
        serviceViewPager.setTitle(title);
        serviceViewPager.setLiveType(1004);
        serviceViewPager.setmValidityTime(validityTime);
        serviceViewPager.setUserProductId(userProductId);
        serviceViewPager.setProductId(sharkModel.getProductId());
        serviceViewPager.setOrderNo(sharkModel.getOrderNo());
        serviceViewPager.setSharkModel(sharkModel);
        // getCourseType is called during onCreate, before loadExtras, so its result cannot rely on
        // state that loadExtras sets.
        serviceViewPager.setCourseType(getCourseType());

        liveLayout = findViewById(R.id.layoutLive);
        // The live row, the confirm button and the notice text all route clicks to this activity's
        // onClick.
        liveLayout.setOnClickListener(this);
        liveText = findViewById(R.id.txtLive);
        liveTimeText = findViewById(R.id.live_time);

        confirmLayout = findViewById(R.id.confimLayout);
        confirmButton = findViewById(R.id.btnConfim);
        confirmButton.setOnClickListener(this);

        studyProcessNoticeText = findViewById(R.id.studyProcessNoticeTv);
        studyProcessNoticeText.setOnClickListener(this);
    }

    private void initToolbar() {
        titleText = findViewById(R.id.txt_title);
        appBarLayout = findViewById(R.id.app_bar_layout);
        // Transparent so the collapsing header shows behind the toolbar.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        // Tracks whether the app bar is expanded, collapsed or in between
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (toolbarState != CollapsingToolbarLayoutState.EXPANDED) {
                        toolbarState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (toolbarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        toolbarState = CollapsingToolbarLayoutState.COLLAPSED;
                    }

                } else {
                    if (toolbarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (toolbarState == CollapsingToolbarLayoutState.COLLAPSED) {
                        }
                        // toolbarState is only written inside this listener; nothing else in this
                        // class reads it.
                        toolbarState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching ends the presenter's pending requests; nulling it makes onActivityCreate skip
        // loading once the screen is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        // Ends the separate live process together with this screen.
        NetworkUtils.killProcess("com.ixleria.android:live");

    }

    @Override
    public void onActivityCreate() {
        if (presenter != null) {
            showLoading();
            presenter.loadCourses(30001, UserUtils.getUserId(), seasonId, productLine, true);
            presenter.loadSeasonData(userProductId, seasonId, productLine);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the stopped state reloads only the course list, not the season data.
        presenter.loadCourses(30001, UserUtils.getUserId(), seasonId, productLine, true);
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }


    @Override
    public void handleMessage(MessageEvent2 msg) {
        switch (msg.what) {
            case 10002:
                KaoYanCourseResponse response = (KaoYanCourseResponse) msg.obj;
                if (response != null && response.getObj() != null && response.getObj().getCourses() != null) {
                    courseResponse = response;
                    // Example: notice 0 hides the text; notice 1 on the first view shows the black
                    // first-time text with an icon; notice 2 shows the green repeat text.
                    if (courseResponse.getObj().getProcessNotice() > 0) {
                        studyProcessNoticeText.setVisibility(View.VISIBLE);
                        if (UserUtils.isFirstProcessNotice() && courseResponse.getObj().getProcessNotice() <= 1) {
                            studyProcessNoticeText.setText(getString(R.string.kaoyan_process_notice_first_title));
                            studyProcessNoticeText.setTextColor(getResources().getColor(R.color.black1));
                            Drawable d = getResources().getDrawable(R.drawable.process_notice);
                            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                            studyProcessNoticeText.setCompoundDrawables(d, null, null, null);
                        } else {
                            studyProcessNoticeText.setCompoundDrawables(null, null, null, null);
                            studyProcessNoticeText.setText(getString(R.string.kaoyan_process_notice_not_first_title));
                            studyProcessNoticeText.setTextColor(getResources().getColor(R.color.green1));
                        }
                    } else {
                        studyProcessNoticeText.setVisibility(View.GONE);
                    }
                    hideLoading();
                    // The chooser opens only while chooseSubjectShown is false.
                    if (courseResponse.getObj().isHaveChooseSubject() && !chooseSubjectShown) {
                        showChooseSubject(courseResponse.getObj().getChooseSubjectUrl());
                        chooseSubjectShown = true;
                    }
                    if (serviceViewPager != null) {
                        // The pager is only ever made visible here, never hidden. setServiceModels
                        // still receives null or empty lists.
                        if (courseResponse.getObj().getServices() != null && courseResponse.getObj().getServices().size() > 0) {
                            serviceViewPager.setVisibility(View.VISIBLE);
                        }
                        serviceViewPager.setServiceModels(courseResponse.getObj().getServices());
                    }
                    if (courseFragment != null) {
                        courseFragment.setCourses(courseResponse.getObj().getCourses());
                    }

                    showNearestLive(courseResponse.getObj().getNearestLive());
                    headerView.setCountDown(courseResponse.getObj().getCountDown());
                    // The confirm area is shown for express responses, but never hidden again by a
                    // later non-express one.
                    if (courseResponse.getObj().isExpress()) {
                        confirmLayout.setVisibility(View.VISIBLE);
                    }
                    // The service divider appears only when there is neither an express offer nor
                    // a nearest live.
                    if (!courseResponse.getObj().isExpress() && courseResponse.getObj().getNearestLive() == null) {
                        findViewById(R.id.service_line).setVisibility(View.VISIBLE);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * A null live leaves the row, nearestLive and liveHelper untouched; otherwise the row shows
     * the name and a short start–end range.
     */
    private void showNearestLive(NearestLiveModel nearestLive) {
        if (nearestLive != null) {
            liveHelper = new LiveCoursePresenter2();
            liveHelper.attachView(this);
            this.nearestLive = nearestLive;
            liveLayout.setVisibility(View.VISIBLE);
            liveText.setText(nearestLive.getLiveName());
            liveTimeText.setText(DateUtils.formatShortRange(nearestLive.getStartTime(), nearestLive.getEndTime()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the tracking agent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btnConfim:
                Bundle bundle = new Bundle();
                // Opens the response's web URL in a web view, titled with this screen's title.
                bundle.putString("intent_key_url", courseResponse.getObj().getWapUrl());
                bundle.putString("intent_key_title", title);
                getCommonPperation().openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.layoutLive:
                onLiveClick();
                break;
            case R.id.studyProcessNoticeTv:
                if (courseResponse != null && courseResponse.getObj() != null && courseResponse.getObj().getCourses() != null) {
                    // On the first-time path the flag is cleared, so later taps and later
                    // responses use the repeat dialog and the green style.
                    if (UserUtils.isFirstProcessNotice() && courseResponse.getObj().getProcessNotice() <= 1) {
                        UserUtils.setFirstProcessNotice(false);
                        DialogManger.showPromptHtmlDialog(this, getString(R.string.kaoyan_process_notice_first_dialog_tips), getString(R.string.dialog_know));
                        studyProcessNoticeText.setCompoundDrawables(null, null, null, null);
                        studyProcessNoticeText.setText(getString(R.string.kaoyan_process_notice_not_first_title));
                        studyProcessNoticeText.setTextColor(getResources().getColor(R.color.green1));
                    } else {
                        DialogManger.showPromptHtmlDialog(this, getString(R.string.kaoyan_process_notice_not_first_dialog_tips), getString(R.string.dialog_know));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a response has supplied a nearest live.
     */
    private void onLiveClick() {
        if (nearestLive != null) {
            // Without a connection, only a toast is shown. On mobile data, an allowed mobile play
            // enters directly. Unless the mobile-data hint is turned off, the user is asked first.
            // Otherwise the live is entered directly.
            if (!NetworkUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
            } else {
                if (!NetworkUtils.isWifiConnected() && UserUtils.isMobileNetworkPlayAllowed()) {
                    enterLive();
                } else if (!UserUtils.isMobileNetworkHintDisabled() && !NetworkUtils.isWifiConnected()) {
                    String warnInfo = getString(R.string.no_wifi_play_hint);
                    new NormalDialog.Builder().setMessage(warnInfo).setPositiveText(getString(R.string.dialog_yes)).setNegativeText(getString(R.string.dialog_no)).setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // Recorded so the live room is told that the user accepted playing
                            // over mobile data.
                            allowMobileData = true;
                            enterLive();
                        }
                    }).setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                        }
                    }).build(this).show();

                } else {
                    enterLive();
                }

            }
        }
    }

    /**
     * Copies the live's product id and order number into the shared sharkModel, which initViews
     * also handed to the pager. Status 1 shows the not-started toast, status 2 requests the live
     * parameters, and status 0 or any other value does nothing.
     */
    private void enterLive() {
        sharkModel.setProductId(nearestLive.getProductId());
        sharkModel.setOrderNo(nearestLive.getOrderNo());
        switch (nearestLive.getStatus()) {
            case 0:
                break;
            case 1:
                toast(getString(R.string.live_toast_not_start));
                break;
            case 2:
                liveHelper.requestLiveParam(nearestLive.getConsumerType(), nearestLive.getLiveId(), nearestLive.getLiveGroupId(), 1011, nearestLive.getlType(), sharkModel);
                break;
        }
    }

    /**
     * Builds the study record passed to the live room; it reads nearestLive, so it needs a live to
     * be loaded first.
     */
    public StudyRecord_Live buildStudyRecord() {
        StudyRecord_Live liveStudyRecord = new StudyRecord_Live();
        liveStudyRecord.setUserId(UserUtils.getUserId());
        liveStudyRecord.setUserProductId(userProductId);
        liveStudyRecord.productName = sharkModel.getName();
        liveStudyRecord.startTime = DateUtils.formatDateTime(nearestLive.getStartTime());
        liveStudyRecord.productId = nearestLive.getProductId();
        liveStudyRecord.liveGroupId = nearestLive.getLiveGroupId();
        liveStudyRecord.endTime = DateUtils.formatDateTime(nearestLive.getEndTime());
        return liveStudyRecord;
    }

    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int type, int liveId, int lType) {
        if (liveParam.getObj().getProviderType() != 3) {
            toast(getString(R.string.live_not_gk));
        } else {
            LiveUtils.openLiveRoom(this, buildStudyRecord(), liveParam, liveId, type, lType, allowMobileData);
            LiveUtils.saveLiveOrderInfo(liveId, nearestLive.getOrderNo(), nearestLive.getProductId());
        }
    }

    public abstract int getCourseType();

    /**
     * Called after initViews, with the same extras bundle that onCreate read.
     */
    public abstract void loadExtras(Bundle extras);

    /**
     * Called by the course fragment after the user picks a subject; hands the choice to the
     * presenter's changeSubject.
     */
    public void enterSubjectCourse(SubjectProduct subjectProduct, String orderNo, boolean isExpress) {
        presenter.changeSubject(orderNo, subjectProduct.getProductId(), subjectProduct.getSubjectId(), isExpress);
    }

    /**
     * Receives the response's chooser URL and is called at most once while chooseSubjectShown
     * stays true.
     */
    public abstract void showChooseSubject(String hrefWeb);

    public int getSeasonId() {
        return seasonId;
    }

    public int getProductLine() {
        return productLine;
    }

    public SharkModel getSharkModel() {
        return sharkModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            // Finish when the result asks for it, otherwise reload the course list
            if (data != null && data.getIntExtra("result_key_return_finish_activity", 0) == 500) {
                this.finish();
            } else {
                boolean isNetWorkConnection = NetworkUtils.isNetworkConnected();
                if (isNetWorkConnection) {
                    showLoading();
                    presenter.loadCourses(30001, UserUtils.getUserId(), seasonId, productLine, isNetWorkConnection);
                }
            }
        }
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    // Reloads the courses after a subject change reported over the bus
    private void subscribeMessages() {
        RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Message>() {
            @Override
            public void accept(Message message) {
                switch (message.what) {
                    case 1020:
                        onActivityCreate();
                        // message.obj must be a Boolean; when it is false, a fixed prompt dialog
                        // is shown after the reload starts.
                        if (!(boolean) message.obj) {
                            DialogManger.showPromptDialog(KaoYanJuHeActivity.this,
                                    "\u4f60\u5df2\u6210\u529f\u4fee\u6539\u79d1\u76ee\uff0c\u79d1\u76ee\u6240\u5bf9\u5e94\u7684\u8d44\u6599\u5c06\u540c\u6b65\u66f4\u6362\uff0c\u6b64\u524d\u72b6\u6001\u4e3a\u6253\u5305\u4e2d\u3001\u5df2\u53d1\u9001\u7684\u8d44\u6599\u5c06\u4e0d\u518d\u91cd\u590d\u5bc4\u9001\u54e6",
                                    "\u6211\u77e5\u9053\u4e86");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isSetToolBarHeight() {
        return false;
    }

}
