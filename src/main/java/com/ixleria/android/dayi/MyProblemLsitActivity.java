/*
 * Shows a paged list of questions for the order number and product id passed in the intent. Pages
 * come from DayiPresenter one request at a time and are appended to a single list that
 * ProblemListAdapter displays. Each request pre-increments pageIndex, and the presenter answers
 * through handleMessage with 50001 carrying a ProblemListResponse or 50002 on failure. The
 * floating quiz button opens PublishQuestionActivity, and an RxBus Message with what 11035 then
 * clears the list and reloads from page 1. Tapping a row opens QuestionDetailActivity for a
 * result, and a returned question_id removes that row.
 */
package com.ixleria.android.dayi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.dayi.model.ProblemListResponse;
import com.ixleria.android.dayi.questiondetail.QuestionDetailActivity;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.DragButton;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyProblemLsitActivity extends BaseActivity implements ItemClickListener,BaseView{

    /**
     * Filled lazily by addDisposable with the RxBus subscription and cleared in onDestroy, so the
     * subscription is disposed with the activity.
     */
    protected CompositeDisposable disposables;
    private ProblemListAdapter adapter;
    /**
     * The same list instance is handed to the adapter and changed in place: pages are appended,
     * rows removed, and clear() runs on a refresh.
     */
    private List<ProblemListResponse.ObjBean.QuestionListBean> questions = new ArrayList<>();
    /**
     * Last page requested, with 0 meaning none yet. Requests use ++pageIndex, so the first one
     * asks for page 1, and a 50002 failure steps it back.
     */
    private int pageIndex = 0;
    private ProblemListResponse response;
    private DayiPresenter presenter;
    private XRecyclerView recyclerView;
    private String orderNo;
    private long productId;
    private DragButton quizButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initViews and loadQuestions both use orderNo and
        // productId. loadQuestions also runs before subscribeRefresh, so presenter already exists
        // when a refresh event arrives.
        readIntentExtras();
        initViews();
        loadQuestions();
        subscribeRefresh();
    }

    private void subscribeRefresh() {
        // doOnSubscribe hands the subscription to addDisposable, so onDestroy disposes it along
        // with the rest.
        RxBus.getInstance().toObservable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message event) {
                        switch (event.what){
                            // 发表问题成功后重新加载列表
                            case 11035:
                                // Resetting to 0 makes ++pageIndex request page 1 again, and
                                // setNoMore(false) turns load-more back on if an earlier short
                                // page had turned it off. The presenter is called directly, so no
                                // loading indicator is shown, unlike the first load.
                                pageIndex = 0;
                                questions.clear();
                                recyclerView.setNoMore(false);
                                presenter.loadProblemList(orderNo, productId, ++pageIndex);

                                break;
                        }
                    }
                });
    }

    /**
     * Creates the container on first use, which is why onDestroy must null-check it.
     */
    protected void addDisposable(Disposable disposable) {
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_problem_lsit;
    }
    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        getCommonPperation().setTitle(getString(R.string.my_problem));

        recyclerView = (XRecyclerView) findViewById(R.id.recycleView);
        NetworkUtils.fitToolbar(mToolbar);
        // Only load-more paging is used. Pull-to-refresh is off and onRefresh is empty, so the
        // list reloads from the start only through the RxBus event.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                loadQuestions();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProblemListAdapter(this, questions);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        quizButton = (DragButton) findViewById(R.id.btn_quiz);

        // throttleFirst keeps the first tap and drops any others within one second, so a quick
        // double tap opens one publish screen. This subscription goes to addSubscrebe, not
        // addDisposable.
        com.jakewharton.rxbinding2.view.RxView.clicks(quizButton).throttleFirst(1, TimeUnit.SECONDS).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if(!NetworkUtils.isNetworkAvailable()){
                    toast(getString(R.string.net_error));
                }else {
                    Bundle bundle = new Bundle();
                    // These keys match what PublishQuestionActivity reads. No
                    // publish_question_from_tag extra is put, so that screen opens in mode 0 and
                    // asks a new question.
                    bundle.putString("orderNo", orderNo);
                    bundle.putLong("product_id", productId);
                    getCommonPperation().openActivity(PublishQuestionActivity.class, bundle);
                }

            }
        });

        // Runs before every frame and passes the list's top edge to the drag button. Returning
        // true lets the frame draw.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                quizButton.setToolBarHeight(recyclerView.getTop());
                return true;
            }
        });

        // The initial empty view depends on network state only; handleMessage later sets it from
        // the list size.
        if(!NetworkUtils.isNetworkAvailable()){
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }

    }

    private void readIntentExtras() {
        orderNo = getIntent().getStringExtra("orderNo");
        // A missing extra gives 0.
        productId = getIntent().getLongExtra("product_id",0);
    }

    private void loadQuestions() {
        // The presenter is built and attached once, on the first load, and showLoading is called
        // only then. Later pages rely on the load-more footer.
        if (presenter == null) {
            presenter = new DayiPresenterImpl();
            presenter.attachView(this);
            showLoading();
        }
        presenter.loadProblemList(orderNo, productId, ++pageIndex);

    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isSetToolBarHeight() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    public Context getContext() {
        return MyProblemLsitActivity.this;
    }

    @Override
    public void toast(String str) {
        IxleriaApp.toast(str);
    }

    @Override
    public void handleMessage(MessageEvent2 msg) {
        switch (msg.what) {
            case 50001:
                response = (ProblemListResponse) msg.data;
                // loadMoreComplete runs before the payload is checked, so the footer stops even
                // when the response is empty.
                recyclerView.loadMoreComplete();
                if (response != null && response.getObj() != null && response.getObj().getQuestionList() != null) {
                    // Every page is appended. A page shorter than 20 ends paging only past page 1:
                    // page 3 with 12 items calls setNoMore(true), while page 1 with 5 items leaves
                    // load-more on.
                    questions.addAll(response.getObj().getQuestionList());
                    if (response.getObj().getQuestionList().size() < 20&& pageIndex>1) {
                        recyclerView.setNoMore(true);
                    }
                }
                // The empty view follows the whole accumulated list, not the last page, and the
                // adapter is refreshed only when there is something to show.
                if (questions.size() == 0) {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                } else {
                    adapter.setQuestions(questions);
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                }
                break;

            case 50002:
                // 50002 stops the load-more footer and steps pageIndex back, so the next
                // load-more asks for the failed page again.
                pageIndex--;
                recyclerView.loadMoreComplete();
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // Click positions run one above list indexes, so position 1 maps to questions[0].
            int pos = position-1;
            if(!NetworkUtils.isNetworkAvailable()){
                toast(getString(R.string.net_error));
            }else {
                // Unread rows are marked read locally and redrawn before the detail screen opens.
                if (questions.get(pos).getIsRead() == 0) {
                    questions.get(pos).setIsRead(1);
                    adapter.notifyDataSetChanged();
                }
                Intent intent = new Intent(this, QuestionDetailActivity.class);
                intent.putExtra("question_id", questions.get(pos).getId());
                intent.putExtra("product_id", productId);
                // Request code 10001 is matched in onActivityResult.
                startActivityForResult(intent, 10001);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==10001&&data!=null){
            // The id comes back as a string and is parsed to long. A result without data is
            // ignored.
            removeQuestion(Long.valueOf(data.getStringExtra("question_id")));
        }
    }

    /**
     * Removes only the first entry with that id, then refreshes the adapter whether or not a match
     * was found.
     */
    private void removeQuestion(long questionId){
        if(questions!=null){
            Iterator<ProblemListResponse.ObjBean.QuestionListBean> iterator = questions.iterator();
            while (iterator.hasNext()){
                if(iterator.next().getId()==questionId){
                    iterator.remove();
                    break;
                }
            }
            adapter.setQuestions(questions);
        }
    }
}
