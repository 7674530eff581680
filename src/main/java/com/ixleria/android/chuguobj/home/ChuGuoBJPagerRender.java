/*
 * Renders one page for a ViewEngine: it shows a week's task summary and a live notice, and opens
 * the week-task screen. onCreateView inflates the views, takes mContext from them, and hides the
 * content, so it must run before any data callback. The loading callbacks switch between a lazily
 * created LoadingDialog and the content layout. onDataLoadSuccess stores the response in
 * mPagerdata and builds duringTimeStr, and onClick later reads both to fill the Intent extras.
 */
package com.ixleria.android.chuguobj.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.chuguobj.weektask.CGBJWeekTaskActivity;
import com.ixleria.android.f.PageRender;
import com.ixleria.android.f.ViewEngine;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.view.customtextview.MarqueTextView;

import net.ixleria.lib.net.IxleriaException;

public class ChuGuoBJPagerRender implements View.OnClickListener, PageRender {

    private View mView;
    private RelativeLayout mContentRl;
    private TextView mTitleTv;
    private MarqueTextView mZhiBoYuGaoTv;
    private TextView mSubTitleTv;
    private Button mWeekTaskBtn;
    private TextView mCompleteTv;
    private TextView mTotalTv;
    private TextView mCompleteStateTv;
    private TextView mRankTv;

    private Context mContext;
    private ViewEngine chuguoBJEngine;
    private LoadingDialog mLoadingDialog;

    /**
     * Last accepted response; it stays null until onDataLoadSuccess, so the week-task button does
     * nothing before the first load.
     */
    private ChuGuoBJPagerResponse mPagerdata;
    /**
     * Holds "start-end" built in onDataLoadSuccess and sent as week_time; it stays empty until
     * data arrives.
     */
    private String duringTimeStr = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bj_home_weektask_btn:
                if (mPagerdata != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("product_id", mPagerdata.productId);
                    bundle.putString("orderNo", mPagerdata.orderNo);
                    // The week number comes from the nested data object, so getObj() must be
                    // non-null in any response that reached mPagerdata.
                    bundle.putInt("week", mPagerdata.getObj().getWeeks());
                    bundle.putString("week_time", duringTimeStr);
                    bundle.putLong("user_product_id", mPagerdata.userProductId);
                    bundle.putLong("course_id", mPagerdata.courseID);
                    bundle.putLong("productLine", mPagerdata.productLine);
                    bundle.putLong("seasonId", mPagerdata.seasonId);
                    bundle.putString("product_name", mPagerdata.productName);
                    Intent intent = new Intent(mContext, CGBJWeekTaskActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(ViewEngine chuGuoBJEngine) {
        this.chuguoBJEngine = chuGuoBJEngine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Object savedInstanceState) {
        // attachToRoot is false because the caller receives the view and attaches it itself.
        mView = inflater.inflate(R.layout.chuguobj_pageview, container, false);
        mContentRl = (RelativeLayout) mView.findViewById(R.id.contentRl);
        mTitleTv = (TextView) mView.findViewById(R.id.bj_home_titleTxt);
        mZhiBoYuGaoTv = (MarqueTextView) mView.findViewById(R.id.zbyg_tv);
        mSubTitleTv = (TextView) mView.findViewById(R.id.bj_home_subtitleTxt);
        mWeekTaskBtn = (Button) mView.findViewById(R.id.bj_home_weektask_btn);
        mCompleteTv = (TextView) mView.findViewById(R.id.tv_cgbj_completeTask);
        mTotalTv = (TextView) mView.findViewById(R.id.tv_cgbj_totalTask);
        mCompleteStateTv = (TextView) mView.findViewById(R.id.bj_home_state_tv);
        mWeekTaskBtn.setOnClickListener(this);
        // Every later string lookup, dialog creation and startActivity call uses this context.
        mContext = mView.getContext();
        mRankTv = (TextView) mView.findViewById(R.id.tv_cgbj_rank);

        // Content stays hidden until a load succeeds or fails.
        mContentRl.setVisibility(View.GONE);

        return mView;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the page's window.
        hideLoading();
    }

    @Override
    public void onDataLoadSuccess(Object object) {
        if (object != null && object instanceof ChuGuoBJPagerResponse) {
            hideLoading();

            //数据加载成功之后,恢复布局,并加载数据
            mContentRl.setVisibility(View.VISIBLE);
            mPagerdata = (ChuGuoBJPagerResponse) object;

            // The existing params are edited in place and reapplied at setLayoutParams, because
            // changing margins alone does not trigger a new layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompleteStateTv.getLayoutParams();
            // The rank line appears only for the current week; the state text then sits at the x50
            // offset, otherwise at x70.
            if (mPagerdata.getObj().isCurrentWeek()) {
                mRankTv.setText(String.format(mContext.getString(R.string.cgbj_rank), mPagerdata.getObj().getRank()));
                mRankTv.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.x50), 0, 0);
            } else {
                mRankTv.setVisibility(View.GONE);
                layoutParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.x70), 0, 0);
            }
            mCompleteStateTv.setLayoutParams(layoutParams);

            // Concatenating "" turns the count into text; passing an int straight to setText would
            // be read as a string resource id.
            mCompleteTv.setText(mPagerdata.getObj().getCompleteTotal() + "");
            mTotalTv.setText(mPagerdata.getObj().getTaskTotal() + "");

            // With a start time of "S" and an end time of "E", this gives "S-E".
            duringTimeStr = mPagerdata.getObj().getStartTime() + "-" + mPagerdata.getObj().getEndTime();
            mSubTitleTv.setText(duringTimeStr);
            mTitleTv.setText(String.format(mContext.getString(R.string.cgbj_week_num), mPagerdata.getObj().getWeeks()));

            // A notice appears only when a live entry exists with a non-empty name; INVISIBLE
            // keeps the notice's space in the layout.
            if (mPagerdata.getObj().getLives() != null && !TextUtils.isEmpty(mPagerdata.getObj().getLives().getName())) {
                ChuGuoBJPagerResponse.DataBean.LiveBean lives = mPagerdata.getObj().getLives();
                int liveState = LiveUtils.getLiveState(lives.getStartTime(), lives.getEndTime(), false);
                // State 2 uses the cgbj_zzzb text with the live's name; any other state formats
                // cgbj_zhiboyugao with an empty argument and appends the Chinese date range.
                if (liveState == 2) {
                    mZhiBoYuGaoTv.setText(String.format(mContext.getString(R.string.cgbj_zzzb), lives.getName()));
                } else {
                    mZhiBoYuGaoTv.setText(String.format(mContext.getString(R.string.cgbj_zhiboyugao), "")
                            + DateUtils.formatChineseDateRange(lives.getStartTime(), lives.getEndTime()));
                }

                mZhiBoYuGaoTv.setVisibility(View.VISIBLE);
            } else {
                mZhiBoYuGaoTv.setVisibility(View.INVISIBLE);
            }

        } else {
            // A null or unexpected object is treated as still loading: the dialog stays up and the
            // content stays hidden.
            showLoading();
            mContentRl.setVisibility(View.GONE);
            Log.d(ChuGuoBJPagerRender.class.getSimpleName(), "null");
        }
    }

    @Override
    public void onDataLoading() {
        showLoading();
        mContentRl.setVisibility(View.GONE);
    }

    /**
     * On error, the dialog is dropped and the content is shown anyway, with whatever the views
     * last held.
     */
    public void onDataLoadError(IxleriaException e) {
        hideLoading();
        //数据加载错误,强制恢复内容布局
        mContentRl.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        // Created once on first use and reused afterwards; touches outside the dialog do not close
        // it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check stops repeated loading callbacks from showing the dialog twice.
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, so callers need not
        // track its state.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
