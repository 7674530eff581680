package com.ixleria.android.weex.Pages;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.feedback.FeedBackReplyView;
import com.ixleria.android.home.feedback.UnreadFeedbackPresenter;
import com.ixleria.android.model.UnReadFeedBackResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.DeviceUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.ixleria.android.view.bga.BGABadgeView;
import com.ixleria.android.weex.WeexBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 反馈页面
 */

public class FeedBackWeexActivity extends WeexBaseActivity implements FeedBackReplyView {
    private String mUrl;
    private TextView mTvTitle;
    private BGABadgeView mIvRedCount;
    private FrameLayout mFlMyFeedback;
    private UnreadFeedbackPresenter mGetFeedBackReplyPresenter;
    private FrameLayout mFlBack;
    private String mTitle;
    private RelativeLayout mToolBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBarLayout = (RelativeLayout) findViewById(R.id.rl_top);
        ImmersionBar.setTitleBar(this, mToolBarLayout);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFlMyFeedback = (FrameLayout) findViewById(R.id.fl_my_feedback);
        mIvRedCount = (BGABadgeView) findViewById(R.id.iv_red_count);
        mFlBack = (FrameLayout) findViewById(R.id.fl_back);
        mFlBack.setOnClickListener(this);

        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("k_url");
            mTitle = getIntent().getStringExtra("k_title");
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (TextUtils.isEmpty(mUrl)) {
            //我的反馈
            mUrl = UserUtils.getFeedbackTypeUrl();
            //显示我的反馈按钮
            mFlMyFeedback.setVisibility(View.VISIBLE);
            mFlMyFeedback.setOnClickListener(this);
            //获取回复数
            mGetFeedBackReplyPresenter = new UnreadFeedbackPresenter();
            mGetFeedBackReplyPresenter.attachView(this);

        } else {
            //不显示
            mFlMyFeedback.setVisibility(View.GONE);
        }
        subscriptionRxBus();//订阅关闭页面的通知
        loadUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGetFeedBackReplyPresenter != null) {
            mGetFeedBackReplyPresenter.loadUnreadCount();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fl_back) {
            NetworkUtils.beforeFinish(this);
            finish();
        } else if (id == R.id.fl_my_feedback) {
            getCommonPperation().openActivity(MyFeedBackActivity.class);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_weex_feedback;
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        Map<String, Object> options = new HashMap<>();//各种参数
        options.put("K_DEVICE_INFO", DeviceUtils.getDeviceInfo());//设备信息
        options.put("K_SYS_VERSION", DeviceUtils.getOsName() + "_" + DeviceUtils.getOsVersion());//系统版本
        options.put("K_APP_CHANNEL", DeviceUtils.getChannel());//渠道
        loadWeexUrlWithParams(mUrl, options);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public void handleMessage(MessageEvent2 msg) {
        if (msg.what == 10038) {
            if (msg.obj != null && msg.obj instanceof UnReadFeedBackResponse) {
                UnReadFeedBackResponse response = (UnReadFeedBackResponse) msg.obj;
                if (response.getObj().getUnReadCount() == 0) {
                    mIvRedCount.setVisibility(View.GONE);
                } else {
                    mIvRedCount.setVisibility(View.VISIBLE);
                    mIvRedCount.showTextBadge("");
                }
            }
        }
    }

    private void subscriptionRxBus() {
        try {
            //收到1019消息时关闭页面
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message msg) {
                            switch (msg.what) {
                                case 1019:
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }
}
