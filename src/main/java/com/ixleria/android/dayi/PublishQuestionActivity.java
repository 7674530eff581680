/*
 * Lets the user write a new question (publishMode 0) or add to an existing one (publishMode 1),
 * using text and up to three pictures picked through Matisse after camera and storage permission.
 * pictures holds the chosen file paths in display order, followed by an "add" placeholder, and
 * ThumbnailAdapter reads that list directly. Submit validates the input and then sends it through
 * DayiPresenter; a 50001 reply posts an RxBus Message and closes the screen. Unpublished text and
 * picture paths are saved on destroy as a JSON draft through UserUtils, in a separate slot per
 * mode, and restored when the screen next opens.
 */
package com.ixleria.android.dayi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.dayi.model.PublishQuestionBean;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.WordLimitFilter;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.roundimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PublishQuestionActivity extends BaseActivity implements BaseView{

    private TextView submitButton;
    private EditText contentEdit;
    private TextView redTipsView;
    private TextView attentionsView;
    /** 插入选图控件图像位置 */
    private int insertPosition;
    /**
     * File paths plus the "add" placeholder, so size 1 means no picture is chosen.
     * addPicturesToList drops the placeholder once three pictures are in.
     */
    private ArrayList<String> pictures;
    private RecyclerView thumbnailsView;
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * Created and attached on the first valid submit, then detached in onDestroy.
     */
    private DayiPresenter presenter;
    // 进入此页面 0表示：问老师；1表示：补充问题
    private int publishMode;
    private String questionId;
    // 记录从哪里进入补充提问的页面
    private int fromWhere = -1;
    private String orderNo;
    private long productId;
    /**
     * Boxed. It is 0 when the extra is absent, and submit then sends null instead of 0.
     */
    private Long nodeId;
    private String videoName;
    private String videoLength;
    private String beginTime;
    // 是否已发表成功，发表后不再保存草稿
    private boolean published = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initViews picks the title, hint and draft slot from
        // publishMode.
        readIntentExtras();
        showAskQuestionDialog();
        initViews();
    }

    private void readIntentExtras() {
        if(getIntent()!=null){
            publishMode = getIntent().getIntExtra("publish_question_from_tag",0);
            if (publishMode==1){
                questionId = getIntent().getStringExtra("question_id");
                fromWhere = getIntent().getIntExtra("intent_key_activity_where_from",-1);
            }
            orderNo = getIntent().getStringExtra("orderNo");
            productId = getIntent().getLongExtra("product_id",0);
            nodeId = getIntent().getLongExtra("node_id", 0);
            videoName = getIntent().getStringExtra("video_name");
            videoLength = getIntent().getStringExtra("video_length");
            beginTime = getIntent().getStringExtra("begin_time");
        }
    }

    private void showAskQuestionDialog() {
        // The shown flag is stored through UserUtils, so the notice opens by itself only while
        // that flag is unset. Tapping tv_attentions reopens it.
        if(!UserUtils.isAskQuestionDialogShown()){
            DialogManger.showScrollablePromptHtmlDialog(this,getString(R.string.ask_question_dlg_title),getString(R.string.ask_question_dlg_content),getString(R.string.known));
            UserUtils.setAskQuestionDialogShown(true);
        }
    }

    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);

        submitButton = (TextView) findViewById(R.id.tv_publish);

        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // triggers one submit.
        com.jakewharton.rxbinding2.view.RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                submit();
            }
        });

        attentionsView = (TextView) findViewById(R.id.tv_attentions);
        redTipsView = (TextView) findViewById(R.id.tv_red_tips);
        // attentions 改成点击后弹窗 白色字体带下划线
        attentionsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        attentionsView.getPaint().setAntiAlias(true);
        // Routes taps to this activity's onClick, which opens the same notice dialog.
        attentionsView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);

        // The watcher must be attached before restoreDraft. Restoring text through setText fires
        // afterTextChanged, and that is what enables submit for a restored ask-mode draft.
        setupContentWatcher();
        // The placeholder is added only when the list does not exist yet, so restored pictures are
        // inserted ahead of it.
        if(pictures==null) {
            pictures = new ArrayList<>();
            pictures.add("add");
        }
        // Mode 1 enables submit whenever a draft string exists, even one holding only pictures.
        // Mode 0 leaves this to the watcher, which needs text.
        if(publishMode==1) {
            getCommonPperation().setTitle(getString(R.string.ask_question_again));
            contentEdit.setHint(getString(R.string.et_hint_ask_again));
            if(!TextUtils.isEmpty(UserUtils.getReplyQuestionDraft())){
                restoreDraft(UserUtils.getReplyQuestionDraft());
                setSubmitEnabled(true);
            }else {
                setSubmitEnabled(false);
            }
        } else {
            getCommonPperation().setTitle(getString(R.string.ask_question));
            if(!TextUtils.isEmpty(UserUtils.getAskQuestionDraft())){
                restoreDraft(UserUtils.getAskQuestionDraft());
            }else {
                setSubmitEnabled(false);
            }
        }

        // The adapter is created after the draft is restored, so restored pictures show on the
        // first bind.
        thumbnailsView = (RecyclerView) findViewById(R.id.rv_thumbnails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailsView.setLayoutManager(layoutManager);
        thumbnailsView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator)thumbnailsView.getItemAnimator()).setSupportsChangeAnimations(false);
        thumbnailAdapter = new ThumbnailAdapter(this);
        thumbnailsView.setAdapter(thumbnailAdapter);

    }

    private void setupContentWatcher() {
        // Caps input with WordLimitFilter at 2000.
        contentEdit.setFilters(new InputFilter[]{WordLimitFilter.createWordLimitFilter(2000)});

        contentEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.log("s.length() = " + s.length());
            // Any text enables submit. Empty text disables it in mode 0; in mode 1 it disables
            // only when no picture is chosen, so a reply with one picture stays submittable after
            // its text is erased.
            if (s.length() > 0) {
                setSubmitEnabled(true);
            } else {
                if (publishMode == 0) {
                    setSubmitEnabled(false);
                } else {
                    if (pictures.size() <= 1) {
                        setSubmitEnabled(false);
                    }
                }
            }
        }
    });

    }
    /**
     * The enabled state and text colour change together: white when enabled, white_opacity_50 when
     * not.
     */
    private void setSubmitEnabled(boolean flag){
        if(flag){
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.WHITE);
        }else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.white_opacity_50));
        }
    }
    /**
     * Parses the JSON draft saved in onDestroy, puts the text back with the cursor at its end, and
     * re-adds only the picture paths whose files still exist.
     */
    private void restoreDraft(String currentDraft){
        PublishQuestionBean last = new Gson().fromJson(currentDraft, PublishQuestionBean.class);
        if(!TextUtils.isEmpty(last.getContent())){
            contentEdit.setText(last.getContent());
            contentEdit.setSelection(last.getContent().length());
        }else{
            if (publishMode == 0) {
                setSubmitEnabled(false);
            }
        }
        if(last.getPicUrls()!=null&&last.getPicUrls().size()>0){
            for(int i = 0;i < last.getPicUrls().size();i++){
                if(new File(last.getPicUrls().get(i)).exists()){
                    // Each path goes in at index 0, which reverses the saved order. onDestroy
                    // saves from last to first, so the round trip keeps the order: [A, B, add] is
                    // saved as [B, A] and restored as [A, B, add].
                    pictures.add(0, last.getPicUrls().get(i));
                }
            }
        }
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_question;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_publish:
                submit();
                break;
            case R.id.tv_attentions:
                DialogManger.showScrollablePromptHtmlDialog(this,getString(R.string.ask_question_dlg_title),getString(R.string.ask_question_dlg_content),getString(R.string.known));
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Invalid input shows the red tip and hides the keyboard. Valid input with no network only
        // shows a toast and leaves the tip as it was.
        if (isContentValid()) {
            if(!NetworkUtils.isNetworkAvailable()){
                BaseApplication.toast(R.string.net_error);
            }else {
                // The presenter is made on first use, and the loading indicator comes before
                // either request. Both requests send the trimmed text and getPicUrls.
                if (presenter==null){
                    presenter = new DayiPresenterImpl();
                    presenter.attachView(this);
                }
                showLoading();
                if(publishMode==0) {
                    // A nodeId of 0 goes out as null. Mode 1 instead sends a reply against
                    // questionId.
                    presenter.submitProblem(beginTime, contentEdit.getText().toString().trim(), 0L, 0, getPicUrls(), nodeId==0?null:nodeId, orderNo, productId, videoLength, videoName);
                }
                else
                {
                    presenter.submitReply(contentEdit.getText().toString().trim(), getPicUrls(), questionId);
                }
                redTipsView.setVisibility(View.INVISIBLE);
            }
        } else {
            redTipsView.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    /** 问老师时至少 4 个字；补充问题时文字或图片至少有一项才允许提交 */
    private boolean isContentValid() {
        // Mode 0 counts trimmed text, so "ab c" (length 4) passes and "  abc " (trimmed to 3)
        // fails. Mode 1 counts untrimmed text, so spaces alone pass there, as does any chosen
        // picture (size above 1).
        if(publishMode == 0){
            if(contentEdit.getText().toString().trim().length()>=4){
                return true;
            }else {
                return false;
            }
        }else {
            if(contentEdit.getText().length()>0||pictures.size()>1){
                return true;
            }else {
                return false;
            }
        }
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
        return PublishQuestionActivity.this;
    }

    @Override
    public void toast(String str) {
        IxleriaApp.toast(str);
    }

    @Override
    public void handleMessage(MessageEvent2 msg) {
        switch (msg.what) {
            case 50001:
                // Setting published makes onDestroy clear the draft instead of saving it.
                toast(getString(R.string.question_publish_success));
                published = true;
                // When fromWhere is 3, RESULT_OK goes back to the caller and nothing is posted on
                // RxBus.
                if(fromWhere == 3){
                    resetPictures();
                    setResult(RESULT_OK);
                    finish();
                }else {
                    // Only mode 0 sets what to 11035, the code MyProblemLsitActivity reloads on.
                    // In mode 1 the message goes out with the what that Message.obtain left.
                    Message message = Message.obtain();
                    if(publishMode==0){
                        message.what = 11035;
                    }
                    RxBus.getInstance().post(message);
                    resetPictures();
                    hideLoading();
                    if (publishMode == 0) {
                        finish();
                    }else if (publishMode == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
        }
    }

    private void resetPictures(){
        // Leaves only the placeholder, so hasDraft sees no pictures.
        pictures.clear();
        pictures.add("add");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. 10001 is the request code that openPicker passes to
        // Matisse.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    List<String> selectedPictures = Matisse.obtainPathResult(data);
                    if (selectedPictures!=null) {
                        //Insert before "+"
                        insertPosition = Math.max(pictures.size()-1,0);
                        // New paths are appended after the placeholder, and addPicturesToList then
                        // moves it to the end.
                        pictures.addAll(selectedPictures);
                        addPicturesToList();
                    }
                    break;
            }
        }
    }

    /**
     * Moves the placeholder to the end and drops it once three pictures are in. [A, add] plus B
     * and C becomes [A, add, B, C], then [A, B, C, add], and at size 4 the placeholder is removed,
     * leaving [A, B, C]. remove() takes only the first "add".
     */
    private void addPicturesToList() {
        if(pictures==null) {
            pictures = new ArrayList<String>();
            pictures.add("add");
        }
        if (thumbnailAdapter == null) {
            thumbnailAdapter = new ThumbnailAdapter(this);
        }
        if (pictures.contains("add")) {
            pictures.remove("add");
        }
        pictures.add("add");
        if(pictures.size() == 4) {
            pictures.remove("add");
        }
        // In mode 1 a picture alone is enough to submit; mode 0 still needs text.
        if (pictures.size() > 1 && publishMode == 1) {
            setSubmitEnabled(true);
        }

        thumbnailAdapter.notifyDataSetChanged();
        NetworkUtils.hideKeyboard(this);
    }
    private void requestPermissions() {
        // Asks for camera and storage together. RxPermissions' request emits true only when all
        // are granted, and only then does the picker open; otherwise a toast is shown.
        new RxPermissions(PublishQuestionActivity.this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            openPicker();
                        } else {
                            toast(getString(R.string.permission_no));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * maxSelectable is the number of free slots. pictures.size() counts the placeholder, so with
     * one picture it is 3 - 2 + 1 = 2, and with none it is 3. Camera capture is on through the
     * given FileProvider authority, and forResult(10001) returns to onActivityResult.
     */
    private void openPicker() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixleria.android.fileProvider"))
                .maxSelectable(3 - pictures.size() + 1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(10001);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        NetworkUtils.hideKeyboard(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached and released before the draft is handled.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // 有未发表的文字或图片时保存草稿，否则清除草稿
        if(hasDraft()&&!published){
            PublishQuestionBean now = new PublishQuestionBean();
            // Text is saved only when it is non-empty after trimming. Picture paths are saved only
            // when the list is more than a lone placeholder.
            if(!TextUtils.isEmpty(contentEdit.getText().toString().trim())){
                now.setContent(contentEdit.getText().toString().trim());
            }
            if(pictures.size() != 1){
                List<String> urls = new ArrayList<>();
                // Walks from last to first and keeps only files that still exist; restoreDraft
                // reverses that order again.
                for(int i = pictures.size()-1;i >=0;i--){
                    if(!"add".equals(pictures.get(i))){
                        if(new File(pictures.get(i)).exists()){
                        // 文件存在
                            urls.add(pictures.get(i));
                        }
                    }
                }
                now.setPicUrls(urls);
            }
            String currentDraft = new Gson().toJson(now);
            LogUtils.log("last question json = " + currentDraft);
            // The mode picks the slot, so an ask draft and a reply draft are stored separately.
            if(publishMode == 1){
                UserUtils.setReplyQuestionDraft(currentDraft);
            }else {
                UserUtils.setAskQuestionDraft(currentDraft);
            }
        }else {
            // An empty string clears the slot, and initViews treats it as no draft through
            // TextUtils.isEmpty.
            clearDraft();
        }
    }
    private void clearDraft(){
        if(publishMode == 1){
            UserUtils.setReplyQuestionDraft("");
        }else {
            UserUtils.setAskQuestionDraft("");
        }
    }
    private boolean hasDraft(){
        // True when trimmed text exists or the list holds anything other than the lone
        // placeholder.
        return !TextUtils.isEmpty(contentEdit.getText().toString().trim()) || pictures.size() != 1;
    }
    /**
     * Reads the activity's pictures list directly. It holds the activity only through a
     * WeakReference, which is used for inflating rows and for Glide.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter {

        private WeakReference<Activity> activityRef;

        public ThumbnailAdapter(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.public_question_thumbnai_item, null);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count includes the placeholder while it is present.
            return pictures.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((ThumbnailViewHolder) viewHolder, i);
        }

        /**
         * The placeholder row shows the add icon with no delete button; every other row loads its
         * file with Glide, centre-cropped, and shows delete.
         */
        public void bindHolder(ThumbnailViewHolder holder, final int position) {

            //“+”
            if ("add".equals(pictures.get(position))) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.icon_add_image);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setVisibility(View.VISIBLE);
                // A restored draft with three pictures keeps the placeholder at index 3, because
                // restoreDraft inserts before it and never removes it. That row's icon is hidden
                // so only three pictures show.
                if (position==3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(activityRef.get())
                        .load(new File(pictures.get(position)))
                        .into(holder.image);
            }

            // position is captured at bind time, and removeItem's range notifications rebind
            // shifted rows so these listeners keep the right index. Only the placeholder reacts to
            // a tap, and it starts the permission request.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                VdsAgent.onClick(this, v);
                    if ("add".equals(pictures.get(position))) {

                        requestPermissions();
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                VdsAgent.onClick(this, v);
                    removeItem(position);

                }
            });

        }
        /**
         * Removes the path at targetIndex, then keeps the adapter in step. In mode 1, losing the
         * last picture while the text is empty disables submit.
         */
        private void removeItem(int targetIndex){
            if (targetIndex != -1) {
                pictures.remove(targetIndex);
                if (pictures.size() == 1 && publishMode == 1 && TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    setSubmitEnabled(false);
                }
                if (pictures==null) {
                    pictures = new ArrayList<String>();
                    pictures.add("add");
                }
                if (thumbnailAdapter==null) {
                    thumbnailAdapter = new ThumbnailAdapter(activityRef.get());
                }
                thumbnailAdapter.notifyItemRemoved(targetIndex);

                // Removing from a full list brings the placeholder back. [A, B, C] minus index 1
                // becomes [A, C], then [A, C, add] with an insert at 2, and
                // notifyItemRangeChanged(1, 2) rebinds rows 1 and 2 so their click positions
                // match.
                if(pictures.size() == 2 && !pictures.contains("add")){
                    pictures.add("add");
                    thumbnailAdapter.notifyItemInserted(pictures.size() - 1);
                }
                if (targetIndex!= pictures.size()) {
                    thumbnailAdapter.notifyItemRangeChanged(targetIndex,pictures.size() - targetIndex);
                } else if(targetIndex == 2) {
                    thumbnailAdapter.notifyItemRangeChanged(targetIndex,pictures.size() - targetIndex);
                }

                NetworkUtils.hideKeyboard(PublishQuestionActivity.this);
            }
        }

        /**
         * Holds one row's thumbnail image and its delete overlay.
         */
        class ThumbnailViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView image;
            FrameLayout deleteButton;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                image = (RoundedImageView) itemView.findViewById(R.id.iv_thumbnail);
                deleteButton = (FrameLayout) itemView.findViewById(R.id.fl_thumbnail_del);

            }
        }
    }

    /**
     * Copies the paths, without the placeholder, into a new list for the presenter. With no
     * picture chosen the list is empty.
     */
    private ArrayList<String> getPicUrls(){
        ArrayList<String> temp = new ArrayList<>();
        for(String str : pictures){
            if(!"add".equals(str)){
                temp.add(str);
            }
        }
        return temp;
    }
}
