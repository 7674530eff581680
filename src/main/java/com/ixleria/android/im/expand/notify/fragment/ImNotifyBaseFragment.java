/*
 * Shared paged list of IM custom notifications: subclasses supply the adapter and a notify type,
 * and this class wires the recycler view, the presenter and the empty and error views.
 * onViewCreated runs in a fixed order: find views, set up the list, read the type, install the
 * adapter. Only if an adapter exists does it create the presenter and request page 1. Results come
 * back through handleMessage, which feeds onLoadData. currentPage and haveMore are shared by
 * refresh, load-more and reload so each request asks for the right page.
 */
package com.ixleria.android.im.expand.notify.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.ixleria.android.im.expand.notify.adapter.ImNotifyBaseAdapter;
import com.ixleria.android.im.expand.notify.model.ImCustomNotifyResponse;
import com.ixleria.android.im.expand.notify.presenter.ImCustomNotifyPresenter;
import com.ixleria.android.im.expand.notify.presenter.ImCustomNotifyPresenterImpl;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.RxUtils.RxBus;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import java.util.List;

public abstract class ImNotifyBaseFragment extends BaseFragment implements BaseView, ImNotifyBaseAdapter.OnItemClickListener {

    XRecyclerView mRecycleView;
    ImNotifyBaseAdapter adapter;

    LinearLayout mLlNetError;
    EmptyView empty_view;

    /**
     * Next page to request; reset to 1 by the first load, refresh and reload, and advanced only
     * after a full page arrives.
     */
    int currentPage;
    /**
     * Overwritten by the page size in each successful response; a page shorter than this marks the
     * end of the list.
     */
    int pageSize = 20;
    /**
     * Whether another page may exist; cleared by a short or empty page, set again on refresh or
     * reload.
     */
    boolean haveMore;
    int notifyType;
    ImCustomNotifyPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_live_notity, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initRecycleView();
        initRecycleViewListener();
        // notifyType must be set before initPresenter, whose first request passes it.
        notifyType = initNotifyType();
        setValue();
        // adapter is null when getAdapter found no activity, in which case no presenter is created
        // and no request or unread message is sent.
        if (adapter != null) {
            initPresenter();
            checkUnreadCount();
        }
    }

    // Posts an unread-update message when the activity was started with unread notifications
    private void checkUnreadCount(){
        if (getActivity()!=null){
            Bundle bundle = getActivity().getIntent().getExtras();
            // A missing unreadCount extra counts as 0, so only a nonzero value posts the 1025
            // message.
            if (bundle != null && bundle.getInt("unreadCount",0)!= 0) {
                Message message = new Message();
                message.what = 1025;
                RxBus.getInstance().post(message);
            }
        }

    }

    private void initView(View view) {
        mRecycleView = (XRecyclerView) view.findViewById(R.id.rc_live_notify);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        mLlNetError = (LinearLayout) view.findViewById(R.id.ll_net_error);
        view.findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new TryCatchLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setLoadingMoreEnabled(true);
    }

    private void initRecycleViewListener() {
        mRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Re-enabled because onLoadMore switches load-more off once no pages remain; the
                // assignment inside the call also rewinds currentPage to 1.
                mRecycleView.setLoadingMoreEnabled(true);
                haveMore = true;
                presenter.getNotifys(notifyType, currentPage = 1);
            }

            @Override
            public void onLoadMore() {
                // With haveMore false no request is made, and load-more stays disabled until the
                // next refresh.
                if (haveMore) {
                    presenter.getNotifys(notifyType, currentPage);
                } else {
                    mRecycleView.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    /**
     * 创建不同类型的数据适配器
     */
    abstract public ImNotifyBaseAdapter getAdapter();

    /**
     * 返回不同fragment的通知类型
     */
    abstract public int initNotifyType();

    void initPresenter() {
        presenter = new ImCustomNotifyPresenterImpl();
        presenter.attachView(this);
        // The loading state is cleared by hideLoading when either result code reaches
        // handleMessage.
        showLoading();
        presenter.getNotifys(notifyType, currentPage = 1);
    }

    public void setValue() {
        currentPage = 1;
        try {
            // If getAdapter returns null, setOnItemClick throws NullPointerException, which is
            // caught here; adapter stays null and onViewCreated then skips loading.
            adapter = getAdapter();
            mRecycleView.setAdapter(adapter);
            adapter.setOnItemClick(this);
        } catch (NullPointerException e) {}
    }

    /**
     * Overridden to do nothing, so text passed to toast from this class, such as the load-error
     * text, is not shown.
     */
    @Override
    public void toast(String text) {}

    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what) {
            // Success: pageSize is taken from the response before onLoadData compares the list
            // length against it.
            case 60006:
                hideLoading();
                ImCustomNotifyResponse entity = (ImCustomNotifyResponse) event.data;
                pageSize = entity.getObj().getPageSize();
                onLoadData(entity.getObj().getAttachMessages());
                break;
            case 60007:
                hideLoading();
                // The error view replaces the list only when nothing is shown yet; if items are
                // already loaded, a failed refresh or page keeps them on screen.
                if (adapter != null && (adapter.getList() == null || adapter.getList().size() == 0)) {
                    toast((String) event.data);
                    mLlNetError.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.GONE);
                }


                break;
            default:
                break;
        }
    }

    private void onLoadData(List<ImCustomNotifyResponse.ObjBean.AttachMessagesBean> list) {
        if (mLlNetError.getVisibility() != View.GONE) {
            mLlNetError.setVisibility(View.GONE);
        }
        if (mRecycleView.getVisibility() != View.VISIBLE) {
            mRecycleView.setVisibility(View.VISIBLE);
        }

        // An empty first page shows the empty view; an empty later page just ends paging and shows
        // the no-more footer.
        if (list == null || list.size() == 0) {
            if (currentPage == 1) {
                setQuestionNotifyEmpty();
            } else {
                haveMore = false;
                mRecycleView.setNoMore(true);
            }

        } else {
            if (currentPage == 1) {
                // Page 1 replaces the existing rows, so refresh and reload do not duplicate items.
                adapter.clearAll();
            }
            // With pageSize 20, a page of 20 rows moves currentPage from 1 to 2 and keeps paging,
            // while a following page of 7 rows sets haveMore false and shows the no-more footer.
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

    private void setQuestionNotifyEmpty() {
        empty_view.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also ends the recycler's refresh or load-more indicator so it can trigger again.
        mRecycleView.refreshComplete();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_reload:
                // presenter is null after onDestroy or when no adapter was created, and the reload
                // button then does nothing.
                if (presenter != null) {
                    haveMore = true;
                    presenter.getNotifys(notifyType, currentPage = 1);
                }
                break;

        }

    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detached and cleared before super.onDestroy; the null also turns the reload button
            // into a no-op afterwards.
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
