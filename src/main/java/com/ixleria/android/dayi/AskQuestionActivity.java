package com.ixleria.android.dayi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.course.data.CourseListLocalSource;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.WordLimitFilter;
import com.ixleria.android.utils.statusbar.StatusBarUtil;

/**
 * Question entry screen for the video passed in the intent. Unsent text is kept as a draft between
 * visits.
 */
public class AskQuestionActivity extends BaseActivity implements BaseView {

    private EditText questionInput;
    private Button commitButton;
    private DayiPresenter presenter;

    Video video;
    private boolean submitted = false;
    private String orderNo;
    private long productId;

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBar(this, getStatusBarBg());
        super.onCreate(savedInstanceState);
        // orderNo and productId come from the locally cached product list. If the video or its
        // product is missing, they stay null and 0.
        if (getIntent().getSerializableExtra("video") != null) {
            video = (Video) getIntent().getSerializableExtra("video");
            CourseListLocalSource courseListLocalSource = new CourseListLocalSource(UserUtils.getUserId());
            ProductList productList = courseListLocalSource.findProductList(video.productId);
            if (productList != null && productList.getSharkModel() != null) {
                orderNo = productList.getSharkModel().getOrderNo();
                productId = productList.getSharkModel().getProductId();
            }
        }
        initViews();
        new SoftKeyboardWatcher(this);
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus and keyboard are requested on every resume, so typing can start at once.
        questionInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(questionInput, 0);
    }

    @Override
    protected int getStatusBarBg() {
        return getResources().getColor(R.color.white_1);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dayi_ask_question;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        BaseApplication.toast(message);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        switch (messageEvent.what) {
            // The draft was already cleared when the question was sent online, so closing here
            // does not save it again.
            case 50001:
                toast("\u7b54\u7591\u8001\u5e08\u5728\u5feb\u9a6c\u52a0\u97ad\u89e3\u7b54\u4e2d\uff0c\n\u53ef\u5728\u201c\u8bfe\u7a0b - \u7b54\u7591\u201d\u4e2d\u67e5\u770b");
                finish();
                break;
            default:
                break;
        }
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new DayiPresenterImpl();
            presenter.attachView(this);
        }
    }

    @Override
    protected boolean isImmersionBar() {
        return super.isImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The draft is saved unless the question was sent while online. After an attempt made
        // offline, the text is kept.
        if (!submitted) {
            UserUtils.setQuestionDraft(questionInput.getText().toString());
        }
        if (presenter != null)
            presenter.detachView();
    }

    private void initViews() {
        findViewById(R.id.fillView).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        commitButton = findViewById(R.id.questionCommitBtn);
        questionInput = findViewById(R.id.questionInputEdit);
        String cache = UserUtils.getQuestionDraft();
        // Only a draft with non-blank text is restored. The button is enabled here because the
        // text watcher is attached only afterwards and does not fire for this setText.
        if (!StringUtil.isEmpty(cache.trim())) {
            questionInput.setText(cache);
            questionInput.setSelection(cache.length());
            commitButton.setTextColor(getResources().getColor(R.color.green1));
            commitButton.setEnabled(true);
        }
        // Input length is capped by WordLimitFilter with a limit of 2000.
        questionInput.setFilters(new InputFilter[]{WordLimitFilter.createWordLimitFilter(2000)});
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as non-empty and enables the button.
                if (s == null || s.length() == 0) {
                    commitButton.setTextColor(getResources().getColor(R.color.c_a4aab3));
                    commitButton.setEnabled(false);
                } else {
                    commitButton.setTextColor(getResources().getColor(R.color.green1));
                    commitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (questionInput.getText().toString().equals("")) {

                } else {
                    // Questions shorter than 4 characters get a toast and are not sent.
                    if (questionInput.getText().toString().length() < 4) {
                        toast("\u95ee\u9898\u5b57\u6570\u592a\u5c11\u4e86\u5427");
                    } else if (video != null) {
                        // Only an online send marks the question submitted and clears the draft.
                        // Offline, submitProblem still runs but the draft is kept on close.
                        if (NetworkUtil.isNetAvailable(AskQuestionActivity.this)) {
                            submitted = true;
                            UserUtils.setQuestionDraft("");
                        }
                        String time = com.ixleria.android.player.ui.util.PlayTimeFormatter.getInstance().format(video.currentPosition);
                        String totalTime = com.ixleria.android.player.ui.util.PlayTimeFormatter.getInstance().format(video.totalPosition);
                        // The recommend flag is inverted: a recommended video sends 0, any other
                        // sends 1. Times are formatted from the video's current and total
                        // positions.
                        presenter.submitProblem(time, questionInput.getText().toString(), video.courseId, video.isRecommend ? 0 : 1, null, video.nodeId, orderNo, productId, totalTime, video.name);
                    }
                }
            }
        });
    }

    /**
     * Closes the screen when the keyboard goes away, judged from the window's visible height.
     */
    public class SoftKeyboardWatcher {

        private View contentView;
        /**
         * -1 means nothing measured yet, so the first layout pass never closes the screen.
         */
        private int lastVisibleHeight = -1;
        private FrameLayout.LayoutParams contentLayoutParams;

        private SoftKeyboardWatcher(Activity activity) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            this.contentView = content.getChildAt(0);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboardState();
                }
            });
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }

        private void checkKeyboardState() {
            int visibleHeight = getVisibleHeight();
            if (visibleHeight != lastVisibleHeight) {
                int keypadHeight = contentView.getRootView().getHeight() - visibleHeight;
                // Runs only on a height change, so this means the height grew. For example, 1100
                // with the keyboard then 1920 without it finishes the activity unless a question
                // was sent.
                if (lastVisibleHeight > 0 && visibleHeight >= lastVisibleHeight && !submitted) {
                    finish();
                }
                lastVisibleHeight = visibleHeight;
            }
        }

        private int getVisibleHeight() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            // Before API 21 the height is bottom minus top. From 21 on it is bottom alone,
            // measured from the top of the screen.
            return Build.VERSION.SDK_INT < 21 ? (r.bottom - r.top) : r.bottom;
        }
    }
}
