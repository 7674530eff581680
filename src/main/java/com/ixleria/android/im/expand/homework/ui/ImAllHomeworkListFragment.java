/*
 * Shows a paged list of a team's homework, loaded through a presenter that answers through
 * handleMessage. The team id comes from the hosting activity's intent extras, which
 * startImHomeworkFragment fills in when it opens that activity. Setup in onViewCreated creates the
 * presenter before onResume makes the first request. currentPage and haveMore are shared by
 * refresh, load-more, reload and onLoadData: a page-1 result replaces the adapter contents, later
 * pages append, and a page shorter than pageSize ends paging. A failure shows the network error
 * layout only while nothing is listed yet.
 */
package com.ixleria.android.im.expand.homework.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.homework.adapter.ImHomeworkAdapter;
import com.ixleria.android.im.expand.homework.model.ImHomeworkListModel;
import com.ixleria.android.im.expand.homework.presenter.ImHomeworkPresenterImpl;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import java.util.List;

/**
 * 全部作业列表
 */

public class ImAllHomeworkListFragment extends BaseFragment implements BaseView, ImHomeworkAdapter.OnItemClickListener {


    /**
     * Page to request next. Refresh, reload and onResume reset it to 1, and onLoadData advances it
     * only after a full page arrives.
     */
    private int currentPage = 1;

    private XRecyclerView mRecycleView;
    private ImHomeworkAdapter adapter;
    private EmptyView empty_view;
    /**
     * Whether load-more may request another page. It is cleared once an empty or short page
     * arrives.
     */
    private boolean haveMore;

    /**
     * Expected page size. It starts at 20 and is replaced by the page size in each successful
     * response, so the short-page check in onLoadData uses the response's value.
     */
    private int pageSize = 20;
    private LinearLayout mLlNetError;

    private ImHomeworkPresenterImpl imHomeworkPresenter;
    /**
     * Team id sent with every list request. It stays null if the host activity's intent has no
     * extras.
     */
    private String tid;


    /**
     * The arguments bundle is left empty; the fragment takes its team id from the host activity's
     * intent, not from its arguments.
     */
    public static ImAllHomeworkListFragment newInstance() {
        ImAllHomeworkListFragment fragment = new ImAllHomeworkListFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Opens the host activity with a "typeId", a title and the "tid" extra that getIntentData
     * later reads back from the activity intent.
     */
    public static void startImHomeworkFragment(Context context, String tid) {
        Intent intent = new Intent(context, OtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", 8);
        bundle.putString("title", context.getString(R.string.team_homework_list));
        bundle.putString("tid", tid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_team_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: tid is read before any request, views are bound before the recycler is
        // set up, and the adapter exists before results can arrive.
        getIntentData();
        initView(view);
        initRecycleView();
        initRecycleViewListener();
        setValue();
        initPresenter();
    }

    private void getIntentData() {
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            tid = b.getString("tid");
        }
    }

    private void initView(View view) {
        mRecycleView = (XRecyclerView) view.findViewById(R.id.rc_team_notice);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setEmptyImg(R.drawable.nim_no_homework_pic);
        empty_view.setEmptyMsg("啊噢，暂时还没有作业~~");
        mLlNetError = (LinearLayout) view.findViewById(R.id.ll_net_error);
        // The fragment itself listens to the reload button; onClick handles it.
        view.findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void initRecycleView() {
        LinearLayoutManager mLayoutManager = new TryCatchLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setLoadingMoreEnabled(true);
    }

    private void initRecycleViewListener() {
        mRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched back on here because onLoadMore turns it off once haveMore
                // is false.
                mRecycleView.setLoadingMoreEnabled(true);
                haveMore = true;
                currentPage = 1;
                imHomeworkPresenter.getHomeworkList(currentPage, tid);
            }

            @Override
            public void onLoadMore() {
                // With no more pages, load-more is disabled instead of sending a request.
                if (haveMore) {
                    imHomeworkPresenter.getHomeworkList(currentPage, tid);
                } else {
                    mRecycleView.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    private void setValue() {
        currentPage = 1;
        adapter = new ImHomeworkAdapter(getActivity());
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initPresenter() {
        imHomeworkPresenter = new ImHomeworkPresenterImpl();
        imHomeworkPresenter.attachView(this);
        // Only shows the loading state; onResume sends the first request.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so coming back from a detail screen refreshes the list.
        // Because currentPage is 1, onLoadData clears the old items first.
        currentPage = 1;
        imHomeworkPresenter.getHomeworkList(currentPage, tid);
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what) {
            case 60008:
                hideLoading();
                ImHomeworkListModel imHomeworkListModel = (ImHomeworkListModel) event.obj;
                // pageSize is updated before onLoadData so that its short-page check uses the new
                // value.
                pageSize = imHomeworkListModel.getObject().getPageSize();
                onLoadData(imHomeworkListModel.getObject().getTeamHomeworks());
                break;
            case 60009:
                hideLoading();
                // The error layout replaces content only when nothing is listed. With items
                // already shown, a failure leaves the list visible and shows no toast.
                if (adapter != null && (adapter.getList() == null || adapter.getList().size() == 0)) {
                    toast((String) event.obj);
                    mLlNetError.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public void onLoadData(List<ImHomeworkListModel.ObjectBean.TeamHomeworksBean> list) {
        // Undoes the error state that the failure branch of handleMessage may have set.
        if (mLlNetError.getVisibility() != View.GONE) {
            mLlNetError.setVisibility(View.GONE);
        }
        if (mRecycleView.getVisibility() != View.VISIBLE) {
            mRecycleView.setVisibility(View.VISIBLE);
        }
        // An empty first page shows the empty view. An empty later page only ends paging and keeps
        // the items already shown.
        if (list == null || list.size() == 0) {
            if (currentPage == 1) {
                setNoticesEmpty();
            } else {
                haveMore = false;
                mRecycleView.setNoMore(true);
            }
        } else {
            // A page-1 result comes from refresh, resume or reload, so it replaces the old items
            // instead of appending.
            if (currentPage == 1) {
                adapter.clearAll();
            }
            // Example with pageSize 20: a page of 20 items moves currentPage from 1 to 2 and keeps
            // paging. A page of 7 marks no more and leaves currentPage at 1.
            if (list.size() < pageSize) {
                haveMore = false;
                mRecycleView.setNoMore(true);
            } else {
                haveMore = true;
                currentPage++;
            }
            adapter.addAll(list);
            if (mRecycleView.getVisibility() != View.VISIBLE) {
                mRecycleView.setVisibility(View.VISIBLE);
            }
            if (empty_view.getVisibility() != View.GONE) {
                empty_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends the recycler's refresh or load-more indicator after every response, whether it
        // succeeded or failed.
        mRecycleView.refreshComplete();
    }


    private void setNoticesEmpty() {
        empty_view.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reload:
                if (imHomeworkPresenter != null) {
                    // Resets the paging state the same way a pull-to-refresh does before asking
                    // for page 1 again.
                    haveMore = true;
                    currentPage = 1;
                    imHomeworkPresenter.getHomeworkList(currentPage, tid);
                }
                break;
            default:
                break;
        }
    }

    public void startImHomeworkDetailFragment(ImHomeworkListModel.ObjectBean.TeamHomeworksBean bean) {
        if (getContext() == null || bean == null) {
            return;
        }
        // The detail screen opens only with a network connection; otherwise a toast is shown. It
        // receives the current account, the team id and the homework id.
        if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
            HomeworkDetailActivity.start(getContext(), NimUIKit.getAccount(), tid, bean.getHomeworkId());
        } else {
            IxleriaApp.toast(getContext().getString(R.string.net_error));
        }

    }


    @Override
    public void onDestroy() {
        // The presenter is nulled after detaching, and onClick checks for null, so a late reload
        // click sends no request.
        if (imHomeworkPresenter != null) {
            imHomeworkPresenter.detachView();
            imHomeworkPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(ImHomeworkListModel.ObjectBean.TeamHomeworksBean bean) {
        if (bean != null) {
            startImHomeworkDetailFragment(bean);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
