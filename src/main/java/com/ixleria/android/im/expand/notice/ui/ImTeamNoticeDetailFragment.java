/*
 * Shows the full text of one team notice inside OtherActivity and marks it read once its view
 * exists. startImTeamNoticeDetailFragment puts typeId, a title, tid and the serialized model into
 * the Intent extras. onViewCreated reads them back from the host activity's intent, fills the
 * views, then creates a presenter and calls setNoticeReaded. A long press on the content copies it
 * to the clipboard, and onDestroy detaches and drops the presenter.
 */
package com.ixleria.android.im.expand.notice.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeModel;
import com.ixleria.android.im.expand.notice.presenter.ImTeamNoticePresenterImpl;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.uikit.business.session.emoji.MoonUtil;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.ToastUtils;

public class ImTeamNoticeDetailFragment extends BaseFragment implements View.OnLongClickListener, BaseView {
    private TextView tvTitle, tvSubtitle, tvContent;
    private View ivTopIcon;
    /**
     * Read from the activity's extras. It stays null when "data" is missing, and then setValue and
     * initPresenter do nothing.
     */
    private ImTeamNoticeModel imTeamNoticeModel;
    private ImTeamNoticePresenterImpl imTeamNoticePresenter;
    private String tid;

    public ImTeamNoticeDetailFragment() {
    }

    /**
     * The arguments Bundle stays empty. The fragment reads its data from the host activity's
     * intent, not from getArguments.
     */
    public static ImTeamNoticeDetailFragment newInstance() {
        ImTeamNoticeDetailFragment fragment = new ImTeamNoticeDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys "tid" and "data" must match what getIntentData reads back. data travels through
     * putSerializable, so the model is a copy made by serialization.
     */
    public static void startImTeamNoticeDetailFragment(Context context, ImTeamNoticeModel data, String tid) {
        Intent intent = new Intent(context, OtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", 5);
        bundle.putString("title", context.getString(R.string.im_notice_detail));
        bundle.putString("tid", tid);
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_team_notice_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: extras fill the model and tid, initView assigns the views that
        // setValue writes to, and initPresenter runs last.
        getIntentData();
        initView(view);
        setValue();
        initPresenter();
    }

    private void getIntentData() {
        // Assumes a host activity, which holds inside onViewCreated because the fragment is
        // attached there.
        @SuppressWarnings("ConstantConditions")
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            tid = bundle.getString("tid");
            imTeamNoticeModel = (ImTeamNoticeModel) bundle.getSerializable("data");
        }
    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_im_announcement_detail_title);
        tvSubtitle = (TextView) view.findViewById(R.id.tv_im_announcement_detail_subtitle);
        tvContent = (TextView) view.findViewById(R.id.tv_im_announcement_detail_content);
        ivTopIcon = view.findViewById(R.id.iv_im_announcement_dialog_top_icon);

        // Only the content view gets this listener, so in onLongClick the content id is the only
        // case that acts.
        tvContent.setOnLongClickListener(this);
    }

    private void setValue() {
        if (imTeamNoticeModel != null) {
            tvTitle.setText(imTeamNoticeModel.getNoticeTitle());
            tvSubtitle.setText(imTeamNoticeModel.getPublisher() + " " + imTeamNoticeModel.getPublishDate());
            tvContent.setText(imTeamNoticeModel.getNoticeContent());
            MoonUtil.identifyFaceExpression(getContext(), tvContent, imTeamNoticeModel.getNoticeContent(), ImageSpan.ALIGN_BOTTOM);

            if(imTeamNoticeModel.getNoticeType() == 2) {
                ivTopIcon.setVisibility(View.VISIBLE);
            }else {
                ivTopIcon.setVisibility(View.GONE);
            }
        }
    }

    private void initPresenter() {
        if (imTeamNoticeModel != null) {
            imTeamNoticePresenter = new ImTeamNoticePresenterImpl();
            imTeamNoticePresenter.attachView(this);
            // Runs each time the view is created, so recreating the fragment sends the read mark
            // again.
            imTeamNoticePresenter.setNoticeReaded(imTeamNoticeModel.getNoticeId(), tid);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_im_announcement_detail_content:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null, and in that case the failure toast is shown.
                if(cm!=null) {
                    // Copies the notice's raw content string.
                    cm.setText(imTeamNoticeModel.getNoticeContent());

                    ToastUtils.showToast(getString(R.string.im_copy_notice_content_success));
                }else {
                    ToastUtils.showToast(getString(R.string.im_copy_notice_content_fail));
                }
                break;
            default:
                break;
        }
        // Returning false leaves the long press unconsumed, so the view's own long-press handling
        // can still run.
        return false;
    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void handleMessage(MessageEvent2 event) {

    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy and the field is cleared, so a repeated
        // onDestroy skips this block.
        if(imTeamNoticePresenter != null){
            imTeamNoticePresenter.detachView();
            imTeamNoticePresenter = null;
        }
        super.onDestroy();
    }
}
