/*
 * Lets a user write or edit a homework submission as rich content (paragraphs, images, audio
 * clips) and send it through a presenter. Each image or audio clip is inserted into the editor and
 * uploaded at once. Upload results come back through handleMessage, which swaps the local path for
 * the remote URL and keeps the pending count and the failed-path list up to date. The publish
 * button is enabled only when the content differs from its starting point and nothing is
 * uploading. In modify mode the existing submission is parsed off the main thread, rebuilt as
 * editor views, and then saved as the baseline for change detection. Popups for the homework
 * detail and for audio recording block touches on the page while shown.
 */
package com.ixleria.android.im.expand.homework.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.AbsExpandPresenter;
import com.ixleria.android.im.expand.ExpandPresenterImpl;
import com.ixleria.android.im.expand.homework.FileOpenHelper;
import com.ixleria.android.im.expand.homework.KeyboardChangeListener;
import com.ixleria.android.im.expand.homework.audio.AudioPlayer;
import com.ixleria.android.im.expand.homework.audio.IOnProgressListener;
import com.ixleria.android.im.expand.homework.audio.IPlayerListener;
import com.ixleria.android.im.expand.homework.model.HomeworkDetailResponse;
import com.ixleria.android.im.expand.homework.view.RecordButton;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.xrichtext.AudioEntity;
import com.ixleria.xrichtext.FileEntity;
import com.ixleria.xrichtext.ImgEntity;
import com.ixleria.xrichtext.RichTextEditor;
import com.ixleria.xrichtext.RichTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for the presenter created in initData, which calls toast and handleMessage. The
 * activity is also the click listener for the toolbar and input buttons, and onClick dispatches on
 * view id.
 */
public class PublishHomeworkActivity extends BaseActivity implements BaseView {

    private static final String TAG = "@@@ PublishHomework";

    /**
     * The two flags are appended to an audio URL to form a player listener key, so the same clip
     * has separate keys in the detail popup and in the editor.
     */
    private static final String FLAG_INNER_DETAIL = "_flag_inner_detail";
    private static final String FLAG_PUBLISH = "_flag_publish";

    /**
     * Both directories are appended to the external storage root. Everything under AUDIO_DIR is
     * deleted in onDestroy, including recordings that were inserted.
     */
    private static final String CAMERA_DIR = "/Android/data/com.ixleria.android/files/Camera/";
    private static final String AUDIO_DIR = "/Android/data/com.ixleria.android/files/AUDIO/";

    /**
     * Request codes for the camera intent and the album picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 10001;
    private static final int REQUEST_CODE_ALBUM = 10002;

    /**
     * Limits for images and audio clips in the editor, checked against the editor's current path
     * lists before a picker or recorder opens.
     */
    private static final int MAX_PHOTO_NUM = 9;
    private static final int MAX_AUDIO_NUM = 3;

    /**
     * 最小录音时长
     */
    private static final int MIN_AUDIO_DURATION = 1;

    /**
     * Camera output file for the photo being taken. It is saved in onSaveInstanceState and
     * restored in onCreate, so onActivityResult can still find it if the activity was recreated
     * while the camera was open.
     */
    private File tempFile;
    private Uri imageUri;
    /**
     * Each popup field is non-null only while its window exists; the dismiss listeners set it back
     * to null, and onBackPressed and dispatchTouchEvent test these fields.
     */
    private PopupWindow recordWindow;
    private PopupWindow detailWindow;

    private AbsExpandPresenter presenter;
    private String accid;
    private String tid;
    private int homeworkID;

    private RichTextEditor et_new_content;
    private ImageView hideInputBtn;

    private TextView mToolbarTitle;
    private FrameLayout mToolbarPublish;

    private TextView mWorkTitle;

    private RecordButton mRecordBtn;

    /**
     * Chooses between the new and modify branches in initData, isContentChanged and the keyboard
     * listener.
     */
    private int pageFlag = 0; //0新增 1修改

    private HomeworkDetailResponse.ObjBean.TeamHomeworkBean mWorkDetailBean; //作业详情
    /**
     * Set only when renderEditDataSync completes. Until then it is null, and isContentChanged
     * returns false in modify mode, so the page reads as unchanged while loading.
     */
    private String mWorkDetail; //加载完成时的编辑内容

    private RichTextEditor.OnContentChangeListener onContentChangeListener;

    /**
     * Incremented when an upload starts (new insert or retry) and decremented on every success or
     * failure event. Publish is refused while it is non-zero.
     */
    private int uploadCount; //上传数量
    /**
     * Used while rebuilding edit content, and true when the last view added was a text field. It
     * tells the renderer whether an empty text field must be added before an image or audio view.
     */
    private boolean isPreWidgetEditText = false;
    /**
     * Y position of the last ACTION_DOWN on the editor, compared on ACTION_UP to detect a tap with
     * no vertical movement.
     */
    private float downY;
    /**
     * Holds the subscriptions of both render pipelines so onDestroy can dispose them before the
     * views they fill are gone.
     */
    private final CompositeDisposable mRenderDisposables = new CompositeDisposable();

    /**
     * Local paths whose upload failed. Entries leave the list when a retry succeeds or the item is
     * deleted, and publish is blocked while it is non-empty.
     */
    private List<String> failedList = new ArrayList<>(); //失败的文件列表


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_homework;
    }

    @Override
    protected boolean isImmersionBar() {
        return false;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the camera temp path from a recreated instance before anything else reads
        // tempFile.
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString("temp_file_path");
            if (tempPath != null) {
                tempFile = new File(tempPath);
            }
        }

        // The order matters: the intent fills pageFlag and the detail bean, initView binds the
        // views that initEvent attaches listeners to, and initData reads both views and intent
        // data.
        initIntent();

        initView();

        initEvent();

        initData();
    }

    private void initData() {
        // The presenter is created once and attached to this view; upload and submit results
        // arrive through handleMessage.
        if (presenter == null) {
            presenter = new ExpandPresenterImpl();
            presenter.attachView(this);
        }

        if (mWorkDetailBean != null) {
            mWorkTitle.setText(mWorkDetailBean.getHomeworkTitle());
        }

        // Modify mode rebuilds the saved submission in the editor. If the saved content is empty
        // nothing is rendered, so mWorkDetail stays null and the page never counts as changed.
        if (pageFlag == 1) {
            mToolbarTitle.setText(getString(R.string.homework_modify));

            if (!TextUtils.isEmpty(mWorkDetailBean.getSubmitContent())) {
                renderEditDataSync(mWorkDetailBean.getSubmitContent(), et_new_content);
            }
        } else {
            // New mode starts empty and opens the keyboard after a short delay.
            mToolbarTitle.setText(getString(R.string.homework_new));
            showSoftKeyboard();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing page flag defaults to 0, the new-homework mode.
            pageFlag = intent.getIntExtra("home_work_page_flag", 0);
            accid = intent.getStringExtra("accid");
            tid = intent.getStringExtra("tid");
            // A missing id keeps the field's current value, which is 0 on a fresh instance.
            homeworkID = intent.getIntExtra("home_work_id", homeworkID);

            // The detail bean is whatever the caller passed to start or startForResult. It is read
            // later without a null check in modify mode, on submit success and in the detail
            // popup.
            mWorkDetailBean = (HomeworkDetailResponse.ObjBean.TeamHomeworkBean) intent.getSerializableExtra("home_work_detail");
        }
    }

    private void initView() {

        hideInputBtn = (ImageView) findViewById(R.id.iv_hide_input);
        hideInputBtn.setOnClickListener(this);

        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        FrameLayout mToolbarCancel = (FrameLayout) findViewById(R.id.toolbar_cancel);
        mToolbarPublish = (FrameLayout) findViewById(R.id.toolbar_publish);

        mWorkTitle = (TextView) findViewById(R.id.tv_work_title);
        TextView mWorkTitleDetail = (TextView) findViewById(R.id.tv_work_title_detail);

        et_new_content = (RichTextEditor) findViewById(R.id.et_new_content);

        // Draws a rounded outline behind the detail button: 4dp corner radius and a 1dp stroke in
        // the accent colour, with both converted to pixels.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadius(NetworkUtils.dp2px(getContext(), 4)); //设置4圆角
        gd.setStroke(NetworkUtils.dp2px(getContext(), 1), getResources().getColor(R.color.c_26d3bc));
        mWorkTitleDetail.setBackground(gd);


        mToolbarCancel.setOnClickListener(this);
        mToolbarPublish.setOnClickListener(this);
    }

    private void initEvent() {

        // Shows the hide-keyboard button only while the keyboard is up. In modes other than modify
        // it also moves focus to the editor's last focused text field whenever the keyboard
        // appears.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    hideInputBtn.setVisibility(View.VISIBLE);
                    if (pageFlag != 1) {
                        et_new_content.getLastFocusEdit().requestFocus();
                    }
                } else {
                    hideInputBtn.setVisibility(View.GONE);
                }
            }
        });

        // Image actions from the editor: delete, preview and retry upload.
        et_new_content.setOnRtImageActionListener(new RichTextEditor.OnRtImageActionListener() {
            @Override
            public void onRtImageDelete(String imagePath) {
                if (!TextUtils.isEmpty(imagePath)) {
                    // A deleted image can no longer block publishing, so its path is dropped from
                    // the failed list.
                    failedList.remove(imagePath);
                }
            }

            @Override
            public void onRtImageClick(String imagePath) {
                // Opens the preview over all editor images, starting at the index of the tapped
                // path in the editor's image list.
                NetworkUtils.showImagePreview(getContext(), et_new_content.getImagePaths(), et_new_content.getImagePaths().indexOf(imagePath));
            }

            @Override
            public void onRtImgUploadClick(String url) {
                // A retry counts as a new pending upload, so publish stays blocked until the
                // matching success or failure event arrives.
                uploadCount++;
                presenter.uploadHomeworkImg(accid, tid, url);
            }
        });

        et_new_content.setOnRtAudioActionListener(new RichTextEditor.OnRtAudioActionListener() {
            @Override
            public void onRtAudioClick(AudioEntity audioEntity, View view) {
                onAudioViewClick(audioEntity, view, FLAG_PUBLISH);
            }

            @Override
            public void onRtAudioDelete(String audioPath) {
                // Playback is paused under the editor key (path plus FLAG_PUBLISH) before the
                // recording file is deleted.
                AudioPlayer.getInstance().pausePlay(audioPath + FLAG_PUBLISH);
                new File(audioPath).delete();

                if (!TextUtils.isEmpty(audioPath)) {
                    failedList.remove(audioPath);
                }
            }

            @Override
            public void onRtAudioUploadClick(AudioEntity audioEntity) {
                // Audio retry follows the same counting rule as the image retry.
                uploadCount++;
                presenter.uploadHomeworkFile(accid, tid, audioEntity);
            }
        });

        // Recomputed on every editor change: publish is enabled only when isContentChanged is true
        // and the editor reports no upload in progress.
        onContentChangeListener = new RichTextEditor.OnContentChangeListener() {
            @Override
            public void onContentChanged() {
                if (!isContentChanged() || et_new_content.isUploading()) {
                    enableSubmitBtn(false);
                } else {
                    enableSubmitBtn(true);
                }
            }
        };
        et_new_content.setOnContentChangeListener(onContentChangeListener);
        // Publish starts disabled until the first change event.
        enableSubmitBtn(false);

        // The editor container takes focus before its children, so it can be focused from touch
        // even when no child text field holds focus.
        et_new_content.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        et_new_content.setFocusable(true);
        et_new_content.setFocusableInTouchMode(true);
        et_new_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting this gesture, so scrolling inside the editor
                // is not taken over by an enclosing scroll view.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Rect rect = new Rect();
                        v.getHitRect(rect);
                        // Reuses rect as the output of getLocalVisibleRect, which returns true
                        // when any part of the last focused text field is on screen.
                        if (et_new_content.getLastFocusEdit().getLocalVisibleRect(rect)) {
                            float moveY = event.getY();
                            float delY = Math.abs(moveY - downY);
                            // Only an exact tap with no vertical movement between down and up
                            // opens the keyboard; any drag, even one pixel, does not.
                            if (delY == 0) {

                                try {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        EditText editText = et_new_content.getLastFocusEdit();
                                        editText.requestFocus();
                                        imm.showSoftInput(editText, 0);
                                    }
                                } catch (Exception e) {
                                    String msg = e.getMessage();
                                }
                            }
                        } else {
                            // When the last text field is off screen, focus goes to the editor
                            // container.
                            v.requestFocusFromTouch();
                        }
                        break;
                }
                // Returning false lets the editor and its children still handle the touch.
                return false;//继续传递该事件
            }
        });
    }

    /**
     * 发布作业
     */
    private void onPublishBtnClicked() {
        // Checks run in order, and only the first failing one shows its toast: unchanged content,
        // no network, too many characters, empty content, uploads pending, failed uploads.
        if (!isContentChanged()) {
            toast(getString(R.string.homework_tip_nothing_changed));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            BaseApplication.toast(R.string.net_error);
        } else if (getWordsNum() > 10000) {
            toast(getString(R.string.reached_max_words));
        } else if (TextUtils.isEmpty(getEditData())) {
            toast(getString(R.string.homework_tip_null));
        } else if (uploadCount != 0) {
            //有正在上传的文件
            toast(getString(R.string.homework_tip_submit_on_uploading_resource));
        } else if (failedList.size() > 0) {
            //有上传失败的文件
            toast(getString(R.string.homework_tip_submit_with_failed_resource));
        } else {
            // The serialized markup is built again here, so it matches what is on screen at the
            // moment of submit.
            presenter.submitHomework(accid, tid, getEditData(), homeworkID);
        }
    }

    /**
     * 判断数据是否有改变
     */
    private boolean isContentChanged() {
        // In new mode any non-empty content counts as changed. In modify mode the content must
        // differ from the baseline captured after rendering, and a missing baseline gives false.
        if (pageFlag == 0) {
            return !TextUtils.isEmpty(getEditData());
        } else {
            return !TextUtils.isEmpty(mWorkDetail) && !mWorkDetail.equals(getEditData());
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    //////////////////////BaseView////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        BaseApplication.toast(message);
    }

    @Override
    public void handleMessage(MessageEvent2 evt) {
        // Event codes come from the presenter; each branch below changes the upload count, the
        // failed list or the page.
        switch (evt.what) {
            case 50001: //提交作业成功
                toast("提交成功");
                Intent intent = new Intent();
                Date date = new Date();
                // The month/day/hour format uses the device locale for digits; the literal
                // characters come from the pattern itself.
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                // The detail bean is updated locally and handed back through setResult, so the
                // caller sees the submission without reloading. The time looks like "03月15日 14:05"
                // in the device locale, and status is set to finished (not yet commented).
                mWorkDetailBean.setSubmitTime(format.format(date));
                mWorkDetailBean.setSubmitContent(getEditData());
                mWorkDetailBean.setHomeworkStatus(HomeworkDetailActivity.STATUS_FINISHED);

                intent.putExtra("home_work_detail", mWorkDetailBean);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case 60012:
            case 60014: //文件上传成功
                // For upload events, obj holds the local path that was inserted and extra holds
                // the remote URL that replaces it in the editor.
                String localImgUrl = evt.obj.toString();
                String remoteImgUrl = evt.extra.toString();
                et_new_content.updateUploadState(localImgUrl, remoteImgUrl, true);
                // Each result event balances one earlier increment. With two images pending and
                // one success, the count goes from 2 to 1 and publish is still refused.
                uploadCount--;
                // A success after a failed attempt clears the earlier failure, so a successful
                // retry unblocks publish.
                if (failedList.contains(localImgUrl))
                    failedList.remove(localImgUrl);
                break;

            // A failed image is recorded once, however many times it fails, and the editor marks
            // the item as failed so it can offer a retry.
            case 60013: //图片文件上传失败
                String localUrl = evt.obj.toString();
                if (!failedList.contains(localUrl))
                    failedList.add(localUrl);

                toast(getString(R.string.homework_tip_upload_fail_img));
                et_new_content.updateUploadState(localUrl, null, false);
                uploadCount--;
                break;

            // Audio failures follow the same rules as image failures, with their own toast.
            case 60015: //音频文件上传失败
                String localUrlA = evt.obj.toString();
                if (!failedList.contains(localUrlA))
                    failedList.add(localUrlA);

                toast(getString(R.string.homework_tip_upload_fail_audio));
                et_new_content.updateUploadState(localUrlA, null, false);
                uploadCount--;
                break;
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Routes clicks by view id: back, publish, detail preview, hide keyboard, album, camera
        // and audio recording.
        switch (v.getId()) {
            case R.id.toolbar_cancel: {
                onBackPressed();
                break;
            }
            case R.id.toolbar_publish: {
                onPublishBtnClicked();
                break;
            }
            case R.id.tv_work_title_detail: {
                //作业详情预览
                onWorkDetailBtnClick();
                break;
            }
            case R.id.iv_hide_input: {
                NetworkUtils.hideSoftInput(getContext());
                break;
            }
            case R.id.iv_album: {
                onAlbumBtnClick();
                break;
            }
            case R.id.iv_camera: {
                onCameraBtnClick();
                break;
            }
            case R.id.iv_audio: {
                onAudioBtnClick();
                break;
            }
        }
    }

    private void onWorkDetailBtnClick() {
        // The detail popup fills the width and three quarters of the screen height; for example, a
        // 1920px screen gives a 1440px popup.
        View view = View.inflate(this, R.layout.layout_pwin_work_detail, null);
        detailWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                NetworkUtils.getScreenHeight(getContext()) * 3 / 4);
        detailWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup neither takes focus nor closes on outside touch. It is closed by its close
        // button or by back, and dispatchTouchEvent blocks page touches while it is up.
        detailWindow.setFocusable(false);
        detailWindow.setOutsideTouchable(false);

        // Slides the popup content in from one parent height below to its final position in 200ms,
        // with an accelerating curve.
        TranslateAnimation show = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
        show.setInterpolator(new AccelerateInterpolator());
        show.setDuration(200);

        ImageView closeBtn = (ImageView) view.findViewById(R.id.iv_close);
        final RichTextView content = (RichTextView) view.findViewById(R.id.tv_note_content);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                detailWindow.dismiss();
            }
        });

        // Clears any earlier views before the homework content is parsed into the popup.
        content.clearAllLayout();
        renderTextDataSync(mWorkDetailBean.getHomeworkContent(), content);

        //监听音频播放点击
        content.setOnRtAudioClickListener(new RichTextView.OnRtAudioClickListener() {
            @Override
            public void onRtAudioClick(AudioEntity audioEntity, View v) {
                onAudioViewClick(audioEntity, v, FLAG_INNER_DETAIL);
            }
        });

        //文件相关
        content.setOnRtFileClickListener(new RichTextView.OnRtFileClickListener() {
            @Override
            public void onRtFileClick(FileEntity fileEntity, View view) {
                FileOpenHelper.getInstance().onFileClick(fileEntity, tid);
            }
        });

        content.setOnRtImageClickListener(new RichTextView.OnRtImageClickListener() {
            @Override
            public void onRtImageClick(String imagePath) {
                NetworkUtils.showImagePreview(getContext(), content.getImagePaths(), content.getImagePaths().indexOf(imagePath));
            }
        });

        // On dismiss, playback is paused, the keyboard mode is restored, the detail-popup player
        // listener is removed, and the field is cleared so back and touch handling return to the
        // page.
        detailWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AudioPlayer.getInstance().pausePlay();
                NetworkUtils.showActivitySoftInput((Activity) getContext());
                AudioPlayer.getInstance().removeIPlayerListener(FLAG_INNER_DETAIL);
                detailWindow = null;
            }
        });

        // The window was just created, so this branch only takes effect if it already reports
        // showing.
        if (detailWindow.isShowing()) {
            detailWindow.dismiss();
            NetworkUtils.showActivitySoftInput((Activity) getContext());
        }

        // Both popups are shown at the bottom centre of the same anchor view.
        View anchor = findViewById(R.id.anchor);
        detailWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Reports the same show call to the instrumentation agent with identical arguments.
        VdsAgent.showAtLocation(detailWindow, anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.startAnimation(show);

        // The keyboard is hidden and any playback paused while the popup is in front.
        NetworkUtils.hideActivitySoftInput((Activity) getContext());
        AudioPlayer.getInstance().pausePlay();
    }

    private void onAudioBtnClick() {
        NetworkUtils.hideSoftInput(getContext());

        // Asks for microphone and storage together; onNext gets one combined result that is true
        // only if both are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // Recording is refused once the editor holds exactly MAX_AUDIO_NUM
                            // clips.
                            if (et_new_content.getAudioPaths().size() == MAX_AUDIO_NUM)
                                toast(getString(R.string.homework_tip_max_audio_num));
                            else
                                showAudioRecordDialog();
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
     * Builds a 160dp-tall recording popup whose record button writes to a new file path and
     * inserts the clip when recording completes.
     */
    private void showAudioRecordDialog() {
        View view = View.inflate(this, R.layout.layout_pwin_audio_record, null);
        recordWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                NetworkUtils.dp2px(getContext(), 160));
        recordWindow.setBackgroundDrawable(new BitmapDrawable());
        recordWindow.setFocusable(false);
        recordWindow.setOutsideTouchable(false);

        TranslateAnimation show = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
        show.setInterpolator(new AccelerateInterpolator());
        show.setDuration(200);

        mRecordBtn = (RecordButton) view.findViewById(R.id.mRecordBtn);
        final TextView tipView = (TextView) view.findViewById(R.id.tv_audio_tip);
        final TextView tvLeftTime = (TextView) view.findViewById(R.id.tv_audio_left);
        final LinearLayout llLeftTime = (LinearLayout) view.findViewById(R.id.ll_time);

        mRecordBtn.setOnRecordListener(new IOnProgressListener() {
            @Override
            public void onStart() {
                // The countdown starts at 180, and onProgress shows 180 minus the reported
                // progress; a progress of 45 displays "135".
                final int CONST_DURATION = 180;
                tipView.setVisibility(View.GONE);
                llLeftTime.setVisibility(View.VISIBLE);
                tvLeftTime.setText(String.valueOf(CONST_DURATION));
            }

            @Override
            public void onProgress(int progress) {
                final int CONST_DURATION = 180;
                tipView.setVisibility(View.GONE);
                llLeftTime.setVisibility(View.VISIBLE);
                tvLeftTime.setText(String.valueOf(CONST_DURATION - progress));
            }

            @Override
            public void onComplete(AudioEntity audioEntity) {
                tipView.setVisibility(View.VISIBLE);
                llLeftTime.setVisibility(View.GONE);

                // Duration is in milliseconds and truncated to whole seconds: 999ms gives 0 and
                // the file is deleted, while 1500ms gives 1 and the clip is inserted and uploaded.
                long seconds = audioEntity.getDuration() / 1000;

                if ((int) seconds >= MIN_AUDIO_DURATION) {
                    insertAudioSync(audioEntity);
                } else {
                    //音频时间太短
                    new File(audioEntity.getUrl()).delete();
                }

                // The popup closes after every completed recording, kept or discarded.
                recordWindow.dismiss();
            }
        });

        // The record button gets its output entity before the popup appears: a fresh path from
        // getFilePath with an mp3 extension.
        AudioEntity audioEntity = new AudioEntity();
        audioEntity.setUrl(getFilePath());
        audioEntity.setExt("mp3");

        mRecordBtn.setAudioEntity(audioEntity);

        // Dismissing stops any recording in progress and clears both fields. After that, onResume
        // and onStop no longer see a record button.
        recordWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                NetworkUtils.showActivitySoftInput((Activity) getContext());
                mRecordBtn.stopRecord();
                mRecordBtn = null;
                recordWindow = null;
            }
        });

        // The window was just created, so this branch only takes effect if it already reports
        // showing.
        if (recordWindow.isShowing()) {
            recordWindow.dismiss();
            NetworkUtils.showActivitySoftInput((Activity) getContext());
        }

        View anchor = findViewById(R.id.anchor);
        recordWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        VdsAgent.showAtLocation(recordWindow, anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.startAnimation(show);

        NetworkUtils.hideActivitySoftInput((Activity) getContext());
        AudioPlayer.getInstance().pausePlay();
    }

    /**
     * Builds a unique path under AUDIO_DIR named with the current time in milliseconds, creating
     * the directory if needed. The file itself is not created here.
     */
    private String getFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AUDIO_DIR);
        if (!dir.exists())
            dir.mkdirs();

        String audioName = "tmp_audio_" + System.currentTimeMillis() + ".mp3";
        File file = new File(dir.getAbsolutePath() + File.separator + audioName);

        return file.getAbsolutePath();
    }

    private void onAlbumBtnClick() {
        NetworkUtils.hideSoftInput(getContext());

        // Album selection asks for camera and storage permissions, the same pair as the camera
        // button.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            goSelectPic();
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

    private void onCameraBtnClick() {
        NetworkUtils.hideSoftInput(getContext());

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            takePhoto();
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
     * 相册
     */
    private void goSelectPic() {
        // The picker may select only the remaining slots: with 4 images already inserted, at most
        // 5 more can be chosen.
        int selectMaxSize = MAX_PHOTO_NUM - et_new_content.getImagePaths().size();
        if (et_new_content.getImagePaths().size() >= MAX_PHOTO_NUM)
            toast(getString(R.string.homework_tip_max_photo_num));
        else {
            // The picker allows JPEG, PNG and GIF, has in-picker capture turned off, and returns
            // local paths read in onActivityResult.
            Matisse.from((Activity) getContext())
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .countable(false)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.ixleria.android.fileProvider"))
                    .maxSelectable(selectMaxSize)
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_ALBUM);
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        try {
            // The photo limit and storage availability are checked before any file or URI is
            // prepared.
            if (et_new_content.getImagePaths().size() >= MAX_PHOTO_NUM)
                toast(getString(R.string.homework_tip_max_photo_num));
            else if (!NetworkUtils.isSdcardAvailable()) { //判断是否有SD卡
                toast(getString(R.string.sdcard_unavailable));
            } else {
                int SDK_INT = android.os.Build.VERSION.SDK_INT;
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CAMERA_DIR);
                //判断目录文件是否存在
                if (!file.exists()) {
                    file.mkdirs();
                }

                String picName = "tmp_img_" + System.currentTimeMillis() + ".jpg";
                // A fresh timestamped jpg path is kept in tempFile so the result handler knows
                // where the camera wrote.
                tempFile = new File(file.getAbsoluteFile() + File.separator + picName);
                // Below API 24 a plain file URI is passed to the camera. From API 24 on, a content
                // URI from a MediaStore insert is used instead, because handing file URIs to
                // another app is rejected on those versions.
                if (SDK_INT < 24) {
                    imageUri = Uri.fromFile(tempFile);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                startActivityForResult(getImageByCamera, REQUEST_CODE_CAMERA);
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is inserted or uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    try {
                        // The photo is inserted by its local path and uploaded under that same
                        // path, which is how the upload result finds the item again.
                        et_new_content.insertImage(tempFile.getAbsolutePath());
                        uploadCount++;
                        presenter.uploadHomeworkImg(accid, tid, tempFile.getAbsolutePath());
                    } catch (Exception e) {
                        String msg = e.getMessage();
                    }
                    break;
                case REQUEST_CODE_ALBUM:
                    List<String> imageList = Matisse.obtainPathResult(data);

                    if (imageList != null) {
                        insertImagesSync(imageList);
                    } else {
                        // Without a path list the method returns early and skips the delayed
                        // keyboard below.
                        return;
                    }
                    break;
            }

            // After an insert the keyboard is reopened after 300ms, once the picker or camera
            // screen has closed.
            et_new_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetworkUtils.showSoftInput(getContext());
                }
            }, 300);
        }
    }

    /**
     * The count grows by the whole list before any upload starts; three picked images raise it by
     * 3, and each image then needs its own result event.
     */
    private void insertImagesSync(final List<String> imageList) {
        uploadCount += imageList.size();
        for (String url : imageList) {
            et_new_content.insertImage(url);
            presenter.uploadHomeworkImg(accid, tid, url);
        }
    }

    /**
     * Audio uses the same order as images: count, insert, upload.
     */
    private void insertAudioSync(AudioEntity audioEntity) {
        uploadCount++;
        et_new_content.insertAudio(audioEntity);
        presenter.uploadHomeworkFile(accid, tid, audioEntity);
    }

    /**
     * 渲染编辑数据
     */
    private void renderEditDataSync(final String html, final RichTextEditor richTextEditor) {
        // Existing editor views are cleared only when there is markup to rebuild.
        if (!TextUtils.isEmpty(html)) {
            et_new_content.clearAllLayout();
        }

        showLoading();

        // The markup is split into tag fragments on an IO thread, and each fragment becomes a view
        // on the main thread, in the original order.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                List<String> textList = StringUtil.cutStringByTag(html);
                for (String text : textList) {
                    emitter.onNext(text);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is tracked so onDestroy can stop delivery to a
                        // destroyed page.
                        mRenderDisposables.add(d);
                    }

                    @Override
                    public void onNext(String text) {
                        // Fragments are classed by substring: image tags with a src, then audio
                        // tags with a src, then paragraphs. Fragments that match none are skipped.
                        if (text.contains("<img") && text.contains("src=")) {
                            String imagePath = StringUtil.getImgSrc(text);
                            // A missing width or height becomes 0; a non-numeric value would throw
                            // from Integer.valueOf inside onNext.
                            int imgWidth = TextUtils.isEmpty(StringUtil.getImgWidth(text)) ? 0 : Integer.valueOf(StringUtil.getImgWidth(text));
                            int imgHeight = TextUtils.isEmpty(StringUtil.getImgHeight(text)) ? 0 : Integer.valueOf(StringUtil.getImgHeight(text));

                            //上一个控件不是EditText时，先补一个空的EditText
                            if (!isPreWidgetEditText) {
                                et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), "");
                            }
                            richTextEditor.addImageViewAtIndex(et_new_content.getLastIndex(), new ImgEntity(imagePath, imgWidth, imgHeight));
                            isPreWidgetEditText = false;
                        } else if (text.contains("<audio") && text.contains("src=")) {
                            String filePath = StringUtil.getAudioSrc(text);
                            long audioDuration = StringUtil.getAudioDuration(text);

                            AudioEntity audioEntity = new AudioEntity(filePath, audioDuration);
                            audioEntity.setExt(StringUtil.getAudioExt(text));

                            //上一个控件不是EditText时，先补一个空的EditText
                            if (!isPreWidgetEditText) {
                                et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), "");
                            }
                            richTextEditor.addAudioViewAtIndex(et_new_content.getLastIndex(), audioEntity);
                            isPreWidgetEditText = false;
                        } else if (text.contains("<p>")) {
                            String textSrc = StringUtil.getTxtSrc(text);

                            // A paragraph becomes an editable text field and marks the last view
                            // as text.
                            richTextEditor.addEditTextAtIndex(richTextEditor.getLastIndex(), textSrc);
                            isPreWidgetEditText = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the loading indicator is cleared. No baseline is captured,
                        // so modify mode keeps reporting no change.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        //避免最后一个是控件
                        if (!isPreWidgetEditText) {
                            et_new_content.addEditTextAtIndex(et_new_content.getLastIndex(), "");
                        }

                        showSoftKeyboard();

                        // The baseline is taken from the rebuilt editor, not from the input
                        // markup, so unchanged content serializes identically and later edits show
                        // up as a difference.
                        mWorkDetail = getEditData();
                        hideLoading();
                    }
                });
    }

    private void showSoftKeyboard() {
        // A Timer runs the call on its own thread after 300ms, giving the layout time to settle;
        // any exception there is caught and dropped.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(et_new_content.getLastFocusEdit(), 0);
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                }
            }
        }, 300);
    }

    /**
     * 渲染文档数据
     */
    private void renderTextDataSync(final String html, final RichTextView tv_note_content) {
        // Works like renderEditDataSync but fills a read-only view, handles attached files as
        // well, and captures no baseline.
        showLoading();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                List<String> textList = StringUtil.cutStringByTag(html);
                for (String text : textList) {
                    emitter.onNext(text);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRenderDisposables.add(d);
                    }

                    @Override
                    public void onNext(String text) {
                        if (text.contains("<img") && text.contains("src=")) {
                            String imagePath = StringUtil.getImgSrc(text);

                            // Only the image source is used here; width and height attributes are
                            // ignored in the read-only view.
                            tv_note_content.addImageViewAtIndex(tv_note_content.getLastIndex(), imagePath);
                        } else if (text.contains("<audio") && text.contains("src=")) {
                            String filePath = StringUtil.getAudioSrc(text);
                            long audioDuration = StringUtil.getAudioDuration(text);

                            AudioEntity audioEntity = new AudioEntity(filePath, audioDuration);
                            audioEntity.setExt(StringUtil.getAudioExt(text));

                            tv_note_content.addAudioViewAtIndex(tv_note_content.getLastIndex(), audioEntity);
                        } else if (text.contains("<p>")) {
                            String textSrc = StringUtil.getTxtSrc(text);

                            tv_note_content.addTextViewAtIndex(tv_note_content.getLastIndex(), textSrc);
                        } else if (text.contains("<div") && text.contains("data-src=")) {
                            FileEntity fileEntity = new FileEntity();
                            fileEntity.setUrl(StringUtil.getFileSrc(text));
                            fileEntity.setName(StringUtil.getFileName(text));
                            fileEntity.setExt(StringUtil.getFileExt(text));
                            fileEntity.setSize(StringUtil.getFileSize(text));

                            // Each file view shows whether the helper already has that URL
                            // downloaded.
                            boolean isDownloaded = FileOpenHelper.getInstance().isFileDownloaded(fileEntity.getUrl());
                            tv_note_content.addFileViewAtIndex(tv_note_content.getLastIndex(), fileEntity, isDownloaded);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }


    /**
     * 获得数据
     *
     * @return 数据
     */
    private String getEditData() {
        // Serializes the editor into markup in view order. For each item, non-empty text wins,
        // then image, then audio, then file; empty text fields add nothing. For example, text "Hi"
        // followed by an image gives "<p>Hi</p><img src=\"...\" data-width=\"w\"
        // data-height=\"h\"></img>".
        List<RichTextEditor.EditData> datas = et_new_content.buildEditData();
        StringBuilder builder = new StringBuilder();
        for (RichTextEditor.EditData itemData : datas) {
            if (!TextUtils.isEmpty(itemData.text)) {
                builder.append("<p>")
                        .append(itemData.text)
                        .append("</p>");
            } else if (itemData.image != null) {
                builder.append("<img src=\"")
                        .append(itemData.image.getUrl())
                        .append("\" data-width=\"")
                        .append(itemData.image.getWidth())
                        .append("\" data-height=\"")
                        .append(itemData.image.getHeight())
                        .append("\"></img>");
            } else if (itemData.audio != null) {
                builder.append("<audio src=\"")
                        .append(itemData.audio.getUrl())
                        .append("\" data-duration=\"")
                        .append(itemData.audio.getDuration())
                        .append("\" data-ext=\"")
                        .append(TextUtils.isEmpty(itemData.audio.getExt()) ? "mp3" : itemData.audio.getExt())
                        .append("\"></audio>");
            } else if (itemData.file != null) {
                builder.append("<div data-src=\"")
                        .append(itemData.file.getUrl())
                        .append("\" data-size=\"")
                        .append(itemData.file.getSize())
                        .append("\" data-name=\"")
                        .append(itemData.file.getName())
                        .append("\" data-ext=\"")
                        .append(itemData.file.getExt())
                        .append("\"></div>");
            }
        }

        return builder.toString();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup. With none open, changed content asks for confirmation
        // before finishing; unchanged content finishes at once.
        if (recordWindow != null && recordWindow.isShowing()) {
            recordWindow.dismiss();
        } else if (detailWindow != null && detailWindow.isShowing()) {
            detailWindow.dismiss();
        } else if (isContentChanged()) {
            DialogManger.showPromptDialog(
                    getContext(),
                    getString(R.string.homework_tip_abandon),
                    getString(R.string.ok),
                    new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            finish();
                        }
                    },
                    getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the prompt and stays on the page.
                            VdsAgent.onClick(this, v);
                        }
                    }
            );
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While either popup is showing, every touch to the page is dropped and returns false, so
        // the editor cannot be used behind it.
        if ((recordWindow != null && recordWindow.isShowing()) ||
                (detailWindow != null && detailWindow.isShowing())) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-null record button means the recording popup is up; the keyboard is hidden 50ms
        // after resume so it does not cover the popup.
        if (mRecordBtn != null) {
            et_new_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_new_content.getLastFocusEdit().getWindowToken(), 0);
                    }
                }
            }, 50);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        NetworkUtils.hideSoftInput(getContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera path is saved; editor content is not part of the saved state.
        if (tempFile != null) {
            outState.putString("temp_file_path", tempFile.getAbsolutePath());
        }
    }

    /**
     * 获取总字数
     */
    private int getWordsNum() {
        // Counts characters, not words, summed over all non-empty text items: "ab" and "cde" give
        // 5. Images, audio and files add nothing.
        List<RichTextEditor.EditData> datas = et_new_content.buildEditData();
        StringBuilder builder = new StringBuilder();
        for (RichTextEditor.EditData itemData : datas) {
            if (!TextUtils.isEmpty(itemData.text)) {
                builder.append(itemData.text);
            }
        }

        return builder.toString().length();
    }

    /**
     * Launches without a result; the page still calls setResult on submit success, but no result
     * reaches a caller started this way.
     */
    public static void start(Context context, int pageFlag, int homeworkID, String accid, String tid, HomeworkDetailResponse.ObjBean.TeamHomeworkBean detail) {
        Intent intent = new Intent(context, PublishHomeworkActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("tid", tid);
        intent.putExtra("home_work_id", homeworkID);
        intent.putExtra("home_work_page_flag", pageFlag);
        intent.putExtra("home_work_detail", detail);
        context.startActivity(intent);
    }

    /**
     * Use this form to receive the updated detail bean in the caller's onActivityResult after a
     * successful submit.
     */
    public static void startForResult(Activity activity, int pageFlag, int homeworkID, String accid, String tid, HomeworkDetailResponse.ObjBean.TeamHomeworkBean detail, int code) {
        Intent intent = new Intent(activity, PublishHomeworkActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("tid", tid);
        intent.putExtra("home_work_id", homeworkID);
        intent.putExtra("home_work_page_flag", pageFlag);
        intent.putExtra("home_work_detail", detail);
        // The request code passed to startActivityForResult is the caller's code.
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Playback is paused whenever the page stops.
        AudioPlayer.getInstance().pausePlay();

        // A recording in progress is ended by simulating a click on the record button, so it does
        // not keep running while the page is stopped.
        if (mRecordBtn != null && mRecordBtn.isRecording()) {
            mRecordBtn.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the render subscriptions and detaches the presenter before audio files are
        // cleaned up.
        mRenderDisposables.dispose();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        //清理音频文件
        FileUtils.deleteFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + AUDIO_DIR, false);

        // Removes the editor's player listener. The detail popup removes its own listener when it
        // is dismissed.
        AudioPlayer.getInstance().removeIPlayerListener(FLAG_PUBLISH);
    }

    /**
     * 音频View点击
     */
    private void onAudioViewClick(final AudioEntity audioEntity, View v, String flag) {
        // Playback requires a network connection for every clip, whether it is remote or a local
        // recording.
        if (!NetworkUtils.isNetworkAvailable()) {
            toast(getString(R.string.no_network_later));
        } else {
            final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.pb_audio);
            final ImageView playBtn = (ImageView) v.findViewById(R.id.iv_audio_play);
            final FrameLayout preparingView = (FrameLayout) v.findViewById(R.id.fl_audio_preparing);

            // An existing listener under the URL-plus-flag key is reused. Otherwise a new one is
            // bound to this clip view's play button, progress bar and preparing overlay.
            IPlayerListener listener = AudioPlayer.getInstance().getIPlayerListener(audioEntity.getUrl() + flag);
            if (listener == null) {
                listener = new IPlayerListener() {
                    @Override
                    public void onStopped(String audioPath) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        if (progressBar != null) {
                            progressBar.setProgress(progress);
                        }
                    }

                    // While preparing, the play button is replaced by the preparing overlay; once
                    // prepared, the button comes back.
                    @Override
                    public void onPreparing(String audioPath) {
                        playBtn.setVisibility(View.GONE);
                        preparingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPrepared(String audioPath) {
                        playBtn.setVisibility(View.VISIBLE);
                        preparingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPause(String audioPath) {
                        if (playBtn != null) {
                            playBtn.setBackgroundResource(R.drawable.audio_play);
                        }
                    }

                    @Override
                    public void onPlay(String audioPath) {
                        if (playBtn != null) {
                            playBtn.setBackgroundResource(R.drawable.audio_pause);
                        }
                    }

                    // Both error and completion reset the button to the play icon and the progress
                    // bar to 0.
                    @Override
                    public void onError(String audioPath, int what, int extra) {
                        if (playBtn != null) {
                            playBtn.setBackgroundResource(R.drawable.audio_play);
                        }

                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    }

                    @Override
                    public void onComplete(String audioPath) {
                        if (playBtn != null) {
                            playBtn.setBackgroundResource(R.drawable.audio_play);
                        }

                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    }
                };
            }

            // The player gets the clip, its listener and the flag, which keeps editor and popup
            // playback apart.
            AudioPlayer.getInstance().startPlay(audioEntity, listener, flag);
        }
    }

    /**
     * Enabling and disabling differ only in the enabled state and the label colour: full black
     * when enabled, the 50% opacity variant when disabled.
     */
    private void enableSubmitBtn(boolean enable) {
        if (enable) {
            mToolbarPublish.setEnabled(true);
            TextView textView = (TextView) mToolbarPublish.findViewById(R.id.tv_publish);
            textView.setTextColor(getResources().getColor(R.color.black1));
        } else {
            mToolbarPublish.setEnabled(false);
            TextView textView = (TextView) mToolbarPublish.findViewById(R.id.tv_publish);
            textView.setTextColor(getResources().getColor(R.color.black1_opacity_50));
        }
    }
}
