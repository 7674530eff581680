/*
 * Shows one team notice in a dialog configured through Builder. build only constructs the dialog,
 * and onCreate (run when it is first shown) inflates the layout, finds the views and copies the
 * Builder values into them. btn_ok forwards the click to the Builder's listener, if any, and then
 * dismisses. btn_cancle marks the notice read through a lazily created presenter, with this dialog
 * as its view, and then dismisses. The BaseView methods are empty, so events the presenter sends
 * here change nothing.
 */
package com.ixleria.android.im.expand.notice.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.notice.presenter.ImTeamNoticePresenter;
import com.ixleria.android.im.expand.notice.presenter.ImTeamNoticePresenterImpl;
import com.ixleria.android.im.uikit.business.session.emoji.MoonUtil;
import com.ixleria.android.oldclass.R;

import java.text.SimpleDateFormat;

public class IMTeamAnnouncementDialog extends Dialog implements BaseView {
    private TextView tvTitle, tvSubTitle, tvContent;
    private View ivTopIcon;
    private ImTeamNoticePresenter imTeamNoticePresenter;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Builder builder;

    /**
     * Private, so the only way to create a dialog is Builder.build, which passes the builder in.
     */
    private IMTeamAnnouncementDialog(Builder builder, @NonNull Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_team_announcement_layout);

        // initView must run before setValue, because setValue writes to the TextView fields that
        // initView assigns.
        initView();
        setValue();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_im_announcement_dialog_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_im_announcement_dialog_subtitle);
        tvContent = (TextView) findViewById(R.id.tv_im_announcement_dialog_content);
        ivTopIcon = findViewById(R.id.iv_im_announcement_dialog_top_icon);
    }

    private void setValue() {
        // Buttons and texts are set only when a builder is present, and Builder.build always
        // passes one.
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The Builder listener is optional, and the dialog is dismissed whether or not
                    // one is set.
                    if (builder.onClickListener != null)
                        builder.onClickListener.onClick(v);
                    IMTeamAnnouncementDialog.this.dismiss();
                }
            });
            findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The presenter is created on the first click and reused afterwards.
                    // attachView makes this dialog the target of the presenter's events.
                    if (imTeamNoticePresenter == null)
                        imTeamNoticePresenter = new ImTeamNoticePresenterImpl();
                    imTeamNoticePresenter.attachView(IMTeamAnnouncementDialog.this);
                    // If setNoticeId or setTid was never called, the request sends the defaults:
                    // id 0 and a null tid.
                    imTeamNoticePresenter.setNoticeReaded(builder.noticeId, builder.tid);

                    IMTeamAnnouncementDialog.this.dismiss();
                }
            });

            tvTitle.setText(builder.title);
            tvSubTitle.setText(builder.subTitle);
            tvContent.setText(builder.content);
            MoonUtil.identifyFaceExpression(getContext(), tvContent, builder.content, ImageSpan.ALIGN_BOTTOM);

            // Only noticeType 2 shows the top icon. Every other value, including the default 0,
            // hides it.
            if(builder.noticeType == 2) {
                ivTopIcon.setVisibility(View.VISIBLE);
            }else {
                ivTopIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fields are package-private so the dialog reads them directly, and every setter returns
     * this so calls can be chained.
     */
    public static class Builder {
        String title;
        String subTitle;
        int noticeType;
        String content;
        int noticeId;
        String tid;
        View.OnClickListener onClickListener;

        public Builder setNoticeType(int noticeType) {
            this.noticeType = noticeType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNoticeId(int noticeId) {
            this.noticeId = noticeId;
            return this;
        }

        public Builder setTid(String tid) {
            this.tid = tid;
            return this;
        }

        /**
         * Joins the two parts with one space. A null part appears as "null", for example "null
         * 05-01".
         */
        public Builder setSubTitle(String publisherName, String publishDate) {
            this.subTitle = publisherName + " " + publishDate;
            return this;
        }

        /**
         * Content longer than 200 characters keeps its first 200 and gains "...", so a
         * 250-character text becomes 203. Null or empty content is stored unchanged.
         */
        public Builder setContent(String content) {
            if (!TextUtils.isEmpty(content) && content.length() > 200) {
                content = content.substring(0, 200) + "...";
            }
            this.content = content;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Returns the dialog without showing it, so the caller must call show(), and that call
         * runs onCreate.
         */
        public IMTeamAnnouncementDialog build(@NonNull Context context) {
            IMTeamAnnouncementDialog dialog = new IMTeamAnnouncementDialog(this, context);

            return dialog;
        }
    }

    /**
     * Left empty, so setNoticeReaded results sent to this dialog are ignored.
     */
    @Override
    public void handleMessage(MessageEvent2 event) {

    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
