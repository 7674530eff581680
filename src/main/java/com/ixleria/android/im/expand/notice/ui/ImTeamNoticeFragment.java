/*
 * Shows a paged list of notices for one team, whose id is read from the hosting activity's intent
 * extras under "tid". Once the view exists, it wires the recycler view, adapter and presenter,
 * then requests page 1. Results come back through handleMessage: a success event feeds onLoadData,
 * and an error event shows the network-error layout if the list is still empty. currentPage,
 * pageSize and haveMore are shared by refresh, load-more, reload and onLoadData. A full page
 * advances currentPage, while a short or empty page stops further loading, and tapping a notice
 * opens its detail screen with the same team id.
 */
package com.ixleria.android.im.expand.notice.ui;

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
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.notice.adapter.ImTeamNoticeAdapter;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeListResponse;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeModel;
import com.ixleria.android.im.expand.notice.presenter.ImTeamNoticePresenter;
import com.ixleria.android.im.expand.notice.presenter.ImTeamNoticePresenterImpl;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import java.util.List;

/**
 * 班级公告列表
 */

public class ImTeamNoticeFragment extends BaseFragment implements BaseView,
        ImTeamNoticeAdapter.OnItemClickListener {

    private XRecyclerView mRecycleView;
    /**
     * 空视图
     */
    private EmptyView empty_view;
    /**
     * 当前页码号
     */
    private int currentPage = 1;
    /**
     * 每页显示几条
     */
    private int pageSize = 20;
    private ImTeamNoticeAdapter adapter;

    /**
     * 网络连接错误
     */
    private LinearLayout mLlNetError;
    /**
     * 标记是否还有更多
     */
    private boolean haveMore;
    private ImTeamNoticePresenter imTeamNoticePresenter;
    private String tid;//队伍ID

    /**
     * The argument bundle is left empty, so the team id does not travel through fragment
     * arguments; getIntentData reads it from the host activity's intent instead.
     */
    public static ImTeamNoticeFragment newInstance() {
        ImTeamNoticeFragment fragment = new ImTeamNoticeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts OtherActivity with typeId, title and tid extras; the tid extra is the one
     * getIntentData reads once this fragment is hosted there.
     */
    public static void startImTeamNoticeFragment(Context context,String tid) {
        Intent intent = new Intent(context, OtherActivity.class);
        Bundle tempData = new Bundle();
        tempData.putInt("typeId", 4);
        tempData.putString("title", context.getString(R.string.team_annourcement));//班级公告
        tempData.putString("tid", tid);//班级ID
        intent.putExtras(tempData);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_team_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getIntentData must run before initPresenter because the first request sends tid, and
        // initView must run before the recycler setup and setValue, which all use mRecycleView.
        getIntentData();
        initView(view);
        initRecycleView();
        initRecycleViewListener();
        setValue();
        initPresenter();
    }

    /**
     * 获取传递过来的值
     */
    private void getIntentData() {
        // Reads the host activity's intent, not getArguments(); with no extras, tid stays null and
        // is passed to every request as null.
        Bundle bundle=getActivity().getIntent().getExtras();
        if(bundle!=null){
            tid=bundle.getString("tid");
        }
    }

    private void initView(View view) {
        // 初始化公告列表
        mRecycleView = (XRecyclerView) view.findViewById(R.id.rc_team_notice);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        mLlNetError = (LinearLayout) view.findViewById(R.id.ll_net_error);
        // The fragment itself is the reload button's listener; the button is handled in onClick.
        view.findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void initRecycleView() {
        LinearLayoutManager llm = new TryCatchLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(llm);
        mRecycleView.setLoadingMoreEnabled(true);
    }

    private void initRecycleViewListener() {
        mRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // 刷新，设置加载更多可用
                mRecycleView.setLoadingMoreEnabled(true);
                // Refresh restarts at page 1, and onLoadData clears the adapter only when that
                // page arrives, so old rows stay visible until the new data replaces them.
                haveMore = true;
                //刷新设置游标为1
                currentPage = 1;

                //刷新数据
                imTeamNoticePresenter.getTeamNotices(currentPage,tid);
            }

            @Override
            public void onLoadMore() {
                // currentPage already names the next page to fetch, because onLoadData increments
                // it after each full page; once haveMore is false, load-more is disabled instead
                // of sending a request.
                if (haveMore) {
                    imTeamNoticePresenter.getTeamNotices(currentPage,tid);
                } else {
                    mRecycleView.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    private void setValue() {
        //注意：当前游标的起始为1
        currentPage = 1;
        adapter = new ImTeamNoticeAdapter(getActivity());
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initPresenter()
    {
        // The view is attached before the first getTeamNotices call so that the response can reach
        // handleMessage.
        imTeamNoticePresenter = new ImTeamNoticePresenterImpl();
        imTeamNoticePresenter.attachView(this);
        showLoading();//显示加载框
        currentPage = 1;
        imTeamNoticePresenter.getTeamNotices(currentPage,tid);//获取班级公告
    }

    @Override
    public void toast(String msg){

    }

    /**
     * 网络请求回调
     * @param event 回调数据
     */
    @Override
    public void handleMessage(MessageEvent2 event){
        switch (event.what)
        {
            case 60003:
                //班级公告返回
                hideLoading();//隐藏加载框
                ImTeamNoticeListResponse response=(ImTeamNoticeListResponse)event.obj;
                // The page size reported by the server replaces the default of 20 before
                // onLoadData compares the returned count with it.
                pageSize = response.getObj().getPageSize();
                onLoadData(response.getObj().getTeamNotices());
                break;
            case 60004:
                hideLoading();
                // The error layout replaces the list only while the adapter has no rows; if rows
                // are already shown, an error just ends the loading state and the rows stay.
                if(adapter!=null && (adapter.getList()==null || adapter.getList().size()==0)) {
                    String errorMsg = (String)event.obj;
                    //列表中还没有数据时才显示出
                    toast(errorMsg);
                    mLlNetError.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 成功加载班级公告列表后的回调函数
     * @param list 成功加载返回的数据列表
     */
    public void onLoadData(List<ImTeamNoticeModel> list) {
        if (mLlNetError.getVisibility() != View.GONE) {
            mLlNetError.setVisibility(View.GONE);
        }

        if (mRecycleView.getVisibility() != View.VISIBLE) {
            mRecycleView.setVisibility(View.VISIBLE);
        }

        // An empty page 1 shows the empty view. An empty later page marks the end of the list.
        if (list == null || list.size() == 0) {
            if (currentPage == 1) {
                setNoticesEmpty();
            } else {
                haveMore = false;
                mRecycleView.setNoMore(true);
            }
            return;
        }

        // Page 1 is only requested by the first load, a refresh or a reload, so existing rows are
        // dropped before the new ones are added.
        if (currentPage == 1) {
            adapter.clearAll();
        }

        // Example with pageSize 20: a page of 20 items sets haveMore and moves currentPage from 1
        // to 2, so the next load-more asks for page 2; a following page of 7 items is fewer than
        // 20, so loading stops and currentPage stays at 2.
        if (list.size() < pageSize) {
            //如果返回的数据没有达到pageSize的大小， 表示没有更多数据了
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

    /**
     * 停止刷新
     */
    @Override
    public void hideLoading(){
        super.hideLoading();//隐藏加载框
        // Besides the loading dialog, this ends the recycler's refresh or load-more indicator, so
        // both the success and the error events leave the list idle.
        mRecycleView.refreshComplete();
    }

    /**
     * 设置公告列表为空
     */
    private void setNoticesEmpty() {
        empty_view.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
    }

    /**
     * 点击回调
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reload:
                //重新加载数据
                if (imTeamNoticePresenter != null) {
                    currentPage = 1;//从第一页开始
                    haveMore = true;
                    imTeamNoticePresenter.getTeamNotices(currentPage,tid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 班级公告列表点击回调
     * @param model 公告数据
     */
    @Override
    public void onItemClick(ImTeamNoticeModel model) {
        // A null model is ignored, so no detail screen opens for it.
        if(model!=null) {
            //进入班级公告明细页面
            startImTeamNoticeDetailFragment(model);
        }
    }

    /**
     * 进入班级公告明细页面
     * @param model 公告
     */
    public void startImTeamNoticeDetailFragment(ImTeamNoticeModel model) {
        // The detail screen receives the same team id that this list was loaded with.
        ImTeamNoticeDetailFragment.startImTeamNoticeDetailFragment(getContext(),model,tid);
    }
    /**
     * 退出时释放
     */
    @Override
    public void onDestroy() {
        // Detaching the view stops callbacks into a destroyed fragment, and nulling the field
        // makes the reload handler skip requests.
        if(imTeamNoticePresenter !=null){
            imTeamNoticePresenter.detachView();
            imTeamNoticePresenter =null;
        }
        super.onDestroy();
    }
}
