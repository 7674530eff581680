/*
 * Lets the user rate and review one live lesson. onCreate reads the lesson ids, binds the views
 * and has the presenter fetch any existing review, and handleMessage then shows either the edit
 * layout or the submitted layout. Submitting checks the rating and a 1–200 character text, fills
 * the submitted views ahead of time and calls the presenter; the success event only switches
 * layouts. The edit rating bar snaps to whole stars.
 */
package com.ixleria.android.course.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.live.model.LiveEvaluateResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;

public class LiveEvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener,
        LiveEvaluateView {


    //评论布局
    RelativeLayout editContainer;
    //评论提交后布局
    RelativeLayout committedContainer;
    //评论提交后评分
    RatingBar scoreRatingBar;
    RatingBar editRatingBar;
    //评论提交后的评论内容
    TextView contentText;
    ImageView closeImage;
    //评论内容编辑
    EditText contentEdit;
    Button commitButton;

    LiveEvaluatePresenter presenter;

    private long productId;
    float score = 0.0f;
    String content = "";
    /**
     * Without extras, the ids stay 0 and the fetch in onCreate still runs with those zeros.
     */
    private int liveId = 0;
    private int liveGroupId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindViews();
        presenter = new LiveEvaluatePresenter2();
        presenter.attachView(this);
        presenter.fetchEvaluate(liveId,liveGroupId,productId);
    }

    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            productId = b.getLong("product_id", 0);
            liveId = b.getInt("liveId", 0);
            liveGroupId = b.getInt("liveGroupId",0);
        }
    }

    private void bindViews() {

        editContainer = (RelativeLayout) findViewById(R.id.evaluate_edit_merge_include);
        committedContainer = (RelativeLayout) findViewById(R.id.evaluate_commited_merge_include);

        editRatingBar = (RatingBar) findViewById(R.id.evaluate_score_edit_ratingbar);
        contentEdit = (EditText) findViewById(R.id.evaluate_content_edit);
        commitButton = (Button) findViewById(R.id.evaluate_commit_btn);
        // The activity itself handles both clicks and forwards them to the base class before
        // checking the id.
        commitButton.setOnClickListener(this);

        scoreRatingBar = (RatingBar) findViewById(R.id.evaluate_score_ratingbar);
        contentText = (TextView) findViewById(R.id.evaluate_content_tv);
        closeImage = (ImageView) findViewById(R.id.evaluate_close_img);
        closeImage.setOnClickListener(this);

        editRatingBar.setOnRatingBarChangeListener(this);

        applyStarSize();
    }

    /**
     * The selected star bitmap's height becomes the height of both rating bars while their widths
     * wrap; any failure is printed and leaves the inflated layout unchanged.
     */
    private void applyStarSize() {
        try {
            Bitmap starSelecteBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_selected);
            Bitmap starUnSelecteBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_unselected);
            int starSelectedWidth = starSelecteBmp.getHeight();
            RelativeLayout.LayoutParams show = (RelativeLayout.LayoutParams) scoreRatingBar.getLayoutParams();
            RelativeLayout.LayoutParams edit = (RelativeLayout.LayoutParams) editRatingBar.getLayoutParams();
            show.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            show.height = starSelectedWidth;
            edit.height = starSelectedWidth;
            edit.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            scoreRatingBar.setLayoutParams(show);
            editRatingBar.setLayoutParams(edit);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_evaluate;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.evaluate_commit_btn) {
            // A rating below 0.01 counts as no rating; the score is sent as an int, so only whole
            // stars reach the server.
            if (editRatingBar.getRating() < 0.01) {
                BaseApplication.toast("请评分");
                return;
            }
            score = editRatingBar.getRating();
            content = contentEdit.getText().toString();
            if (StringUtil.isEmpty(content)) {
                BaseApplication.toast("请输入评价内容");
                return;
            }
            // Text over 200 characters is rejected, so 201 characters fails while 200 passes;
            // empty text was already refused above.
            if (content.length() > 200) {
                BaseApplication.toast("只能输入1-200字哦!");
                return;
            }
            // The submitted views are filled before the request, so the success event only needs
            // to switch visibility.
            scoreRatingBar.setRating(score);
            contentText.setText(content);
            showLoading();
            presenter.submitEvaluate(liveId,liveGroupId ,productId, content, (int) score);
        } else if (v.getId() == R.id.evaluate_close_img) {
            finish();
        }
    }

    @Override
    @Instrumented
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
        // Only user input is adjusted: dragging to 3.5 sets 3 and stores score 3, while a value
        // under 1 restores the previously stored score.
        if (fromUser) {
            int iRating = (int) rating;
            if (iRating > 0) {
                ratingBar.setRating(iRating);
                score = iRating;
            } else {
                ratingBar.setRating(score);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String info) {

    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        // Event 10034 carries the fetched review, 10036 marks a successful submit, and 10035 and
        // 10037 report fetch and submit failures.
        if (event.what == 10034) {
            if (event.obj != null && event.obj instanceof LiveEvaluateResponse) {
                LiveEvaluateResponse response = (LiveEvaluateResponse) event.obj;
                // An existing review is shown read-only with its stored text and score; otherwise
                // the edit layout is opened.
                if (response.getObj().getHasEvaluate()) {
                    showEvaluateState(false);
                    contentText.setText(response.getObj().getEvaluate().getEvaluateContent());
                    scoreRatingBar.setRating(response.getObj().getEvaluate().getEvaluateScore());
                } else {
                    showEvaluateState(true);
                }
            }
        } else if (event.what == 10036) {
            showEvaluateState(false);
        } else if (event.what == 10035) {
            BaseApplication.toast("获取评论失败");
        } else if (event.what == 10037) {
            BaseApplication.toast("提交失败");
        }
    }

    /**
     * Exactly one of the two layouts is visible after each call.
     */
    private void showEvaluateState(boolean showEditState) {
        if (showEditState) {
            committedContainer.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);
        } else {
            committedContainer.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
