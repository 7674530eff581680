/*
 * Shows one question's thread and lets the user cancel it or ask a follow-up. onCreate reads the
 * question id, source value and product id from the intent, builds the list and the draggable ask
 * button, then has the detail presenter load the thread and the other presenter mark the question
 * read. Both presenters report back through handleMessage: event 40026 carries the loaded detail,
 * which replaces the adapter data, scrolls to the last row and decides whether the ask button
 * shows, while 40028 closes the screen. An OK result from the publish screen also finishes this
 * one.
 */
package com.ixleria.android.dayi.questiondetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.dayi.DayiPresenter;
import com.ixleria.android.dayi.DayiPresenterImpl;
import com.ixleria.android.dayi.PublishQuestionActivity;
import com.ixleria.android.dayi.model.QuestionDetailResponse;
import com.ixleria.android.dayi.questiondetail.presenter.QuestionDetailPresenter;
import com.ixleria.android.dayi.questiondetail.presenter.QuestionDetailPresenterImpl;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.view.DragButton;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class QuestionDetailActivity extends BaseActivity implements QuestionDetailAdapter.CancelListener, BaseView {

    private QuestionDetailPresenter detailPresenter;
    private DayiPresenter askPresenter;
    private RecyclerView recyclerView;
    private DragButton askButton;
    private QuestionDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts as an empty object so the adapter built in initViews has a non-null detail before the
     * first load; each 40026 event replaces it, and onCancelQuestion passes whichever object is
     * current at that moment.
     */
    private QuestionDetailResponse.ObjBean detail = new QuestionDetailResponse.ObjBean();
    private long productId;
    private String questionId;
    // 来源
    private int whereFrom = -1;

    /**
     * 浸入式状态栏
     */
    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected boolean isSetToolBarHeight() {
        return false;
    }

    /**
     * 黑色字体
     */
    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read first because the load call and the ask button's bundle both use
        // questionId; presenters start last so the adapter and button already exist when
        // handleMessage runs.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        initPresenters();
    }

    public static void start(Context context, String questionId, int whereFrom,
                             long productId) {

        // The id arrives as a String but travels as a long extra; a non-numeric id makes
        // Long.valueOf throw, the empty catch swallows it and no screen opens. With
        // FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the screens above it are
        // closed.
        try {
            Intent intent = new Intent(context, QuestionDetailActivity.class);
            intent.putExtra("question_id", Long.valueOf(questionId));
            intent.putExtra("intent_key_activity_where_from", whereFrom);
            intent.putExtra("product_id", productId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 读取intent传递的extra数据
     */
    private void readIntentExtras() {
        // A missing question id reads as 0 and becomes the string "0"; a missing source gives -1
        // and a missing product id gives 0.
        Intent intent = getIntent();
        if (intent != null) {
            // 题目id
            questionId = String.valueOf(intent.getLongExtra("question_id", 0));
            // 来源
            whereFrom = intent.getIntExtra("intent_key_activity_where_from", -1);
            productId = intent.getLongExtra("product_id", 0);
        }
    }

    private void initPresenters() {
        if (detailPresenter == null) {
            detailPresenter = new QuestionDetailPresenterImpl();
            detailPresenter.attachView(this);
        }

        if (askPresenter == null) {
            askPresenter = new DayiPresenterImpl();
            askPresenter.attachView(this);
        }

        /**
         * 获得问题
         */
        detailPresenter.loadQuestionDetail(questionId, productId);

        askPresenter.markQuestionRead(Long.parseLong(questionId));
    }

    private void initViews() {
        /**
         * 标题栏
         */
        getCommonPperation().setTitle(getString(R.string.dayi_problem_detail));
        getCommonPperation().setTitleColor(-1);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        mToolbar.setBackgroundResource(R.drawable.bg_course_jianban);

        /**
         * 布局
         */
        recyclerView = (RecyclerView) findViewById(R.id.rv_question_detail_list);
        adapter = new QuestionDetailAdapter(this, detail);
        adapter.setCancelListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        askButton = (DragButton) findViewById(R.id.bt_ask_question);
        askButton.setOnClickListener(this);
        // Taps reach this chain through RxView.clicks; throttleFirst passes the first tap and
        // drops any others in the following second, so a quick double tap opens only one publish
        // screen. doOnSubscribe hands the subscription's Disposable to addSubscrebe.
        com.jakewharton.rxbinding2.view.RxView.clicks(askButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        addSubscrebe((Disposable) o);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            toast(getString(R.string.net_error));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("publish_question_from_tag", 1);
                        bundle.putInt("intent_key_activity_where_from", whereFrom);
                        bundle.putString("question_id", questionId);
                        // whereFrom 3 selects request code 10002 and any other value 10007;
                        // onActivityResult finishes this screen on an OK result for either code,
                        // and leaves it open for any other result.
                        if (whereFrom == 3) {
                            getCommonPperation().openActivityForResult(PublishQuestionActivity.class,
                                    10002, bundle);
                        } else {
                            getCommonPperation().openActivityForResult(PublishQuestionActivity.class,
                                    10007, bundle);
                        }

                    }
                });
        // Runs before every frame and passes the list's current top to the button, so it follows
        // layout changes; returning true lets the frame draw, and the listener stays registered
        // for the life of the view tree.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        askButton.setToolBarHeight(recyclerView.getTop());
                        return true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 10002:
                finish();
                break;
            case 10007:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelQuestion(View cancelButton, int position) {
        // position is the adapter row whose cancel was confirmed: 0 for the original question, n
        // for the n-th follow-up.
        detailPresenter.cancelQuestion(detail, position);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void handleMessage(MessageEvent2 e) {
        switch (e.what) {
            case 40026:
                // Only a QuestionDetailResponse.ObjBean payload is used; any other payload leaves
                // the screen unchanged.
                if (e.obj != null
                        && e.obj instanceof QuestionDetailResponse.ObjBean) {
                    detail = (QuestionDetailResponse.ObjBean) e.obj;
                    adapter.updateData(detail);

                    // 滚动到最后一个item
                    if ((adapter.getItemCount() - 1) >= 0) {
                        // Scrolls only when getItemCount returned at least 1, i.e. a question has
                        // been loaded.
                        scrollToLastItem();
                    }

                    // 题目回答了，则显示追问按钮
                    if (detail.getQuestion() != null && detail.getQuestion().isTeacherIsAnswer()) {
                        // The button ends up visible only when the teacher has answered and
                        // isCanAsk is true; an answered question whose isCanAsk is false ends up
                        // GONE because the second check runs after this one.
                        askButton.setVisibility(View.VISIBLE);
                    } else {
                        askButton.setVisibility(View.GONE);
                    }

                    // 判断当前题目是否可提问
                    if (!detail.isCanAsk()) {
                        askButton.setVisibility(View.GONE);
                    }
                }
                break;
            case 40028:
                // A null payload counts as type 1, so only an explicit 0 sets a result; in every
                // case the screen finishes.
                int type = 1;
                if (e.obj != null) {
                    type = (int) e.obj;
                }
                if (type == 0) {
                    // The caller receives result code 10001 with question_id as a String extra.
                    setResult(10001, new Intent().putExtra("question_id", questionId));
                }
                finish();

                break;
            default:
                break;
        }
    }

    /**
     *  将当前的列表滑动到最后一项
     */

    private void scrollToLastItem() {
        LogUtils.log((adapter.getItemCount() -1) + " ------------------ ");
        // smoothScrollToPosition only brings the last row into view. When it is the sole row
        // (index 0), the posted runnable pins that row's bottom to the list's bottom with offset =
        // list height − row height, e.g. a 1600 px list and a 600 px row give an offset of 1000;
        // if the row is not laid out yet, findViewByPosition returns null and nothing moves.
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        if (adapter.getItemCount() - 1 == 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View lastItem = layoutManager.findViewByPosition(
                            adapter.getItemCount() - 1);
                    if (lastItem != null) {
                        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() -1,
                                recyclerView.getMeasuredHeight() - lastItem.getMeasuredHeight());
                    }
                }
            });
        }
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
