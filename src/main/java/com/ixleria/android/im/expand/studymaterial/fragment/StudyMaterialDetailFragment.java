/*
 * Detail screen for one study-material file. It shows the file's icon and name and a single button
 * that either starts the download or opens the finished file; while a download runs, it shows a
 * progress row with a cancel image instead. The model and a tid come from the host activity's
 * intent, and the download task is looked up in the shared DownloadManager by the decimal hash of
 * the file URL. setDownLoadStatus draws one of three states and records it in downLoadType, which
 * onClick reads to decide what the button does. A TaskUiListener forwards task events into
 * setDownLoadStatus, and a ConnectivityReceiver pauses the task when the network is lost.
 */
package com.ixleria.android.im.expand.studymaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.im.download.DownloadManager;
import com.ixleria.android.im.download.DownloadTask;
import com.ixleria.android.im.download.DownloadTaskListener;
import com.ixleria.android.im.download.TaskEntity;
import com.ixleria.android.im.expand.ExpandPresenterImpl;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialModel;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.util.file.FileUtil;
import com.ixleria.android.im.uikit.common.util.media.ImageUtil;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.ixleria.android.libattachment.ui.PreviewImageActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.ConnectivityReceiver;
import com.ixleria.android.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

public class StudyMaterialDetailFragment extends BaseFragment implements ConnectivityReceiver.NetworkChangeListener{
    private LinearLayout mLlStudyMaterialEmpty;
    private LinearLayout mLlContent;
    private ImageView mImgFileLogo;
    private ImageView mImgCancleDown;
    private TextView mTxtFileName;
    private LinearLayout mLlProgress;
    private SeekBar mProgressSeekBar;
    private TextView mTxtDownLoadState;
    private Button mBtnDownLoad;

    /**
     * Read from the "data" extra in onCreate. initData may replace its fileUrl with a placeholder.
     */
    private StudyMaterialModel studyMaterialModel;
    /**
     * Assigned in newInstance() and again in onCreate, so it is set before any lookup runs.
     */
    private static DownloadManager mDownloadManager;
    /**
     * The listener this fragment attached most recently. onDestroy detaches it from the fragment.
     */
    private TaskUiListener mTaskListener;
    /**
     * Entity of the task looked up or created most recently. openFile takes the saved path and
     * name from it, and the progress row reads its sizes.
     */
    private TaskEntity taskEntity;
    private String tid;
    /**
     * Mirrors the state last drawn by setDownLoadStatus (1, 2 or 3), and onClick reads it.
     */
    private int downLoadType = 1;
    private ConnectivityReceiver mConnReceiver;

    public StudyMaterialDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The argument Bundle stays empty, because onCreate takes the file to show from the activity
     * intent instead.
     */
    public static StudyMaterialDetailFragment newInstance() {
        StudyMaterialDetailFragment fragment = new StudyMaterialDetailFragment();
        mDownloadManager = DownloadManager.getInstance();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Requires the host activity's intent to carry extras, with a serializable
        // StudyMaterialModel under "data". If there are no extras, getExtras returns null and the
        // next line throws.
        Bundle bundle = getActivity().getIntent().getExtras();
        studyMaterialModel = (StudyMaterialModel) bundle.getSerializable("data");
        tid = bundle.getString("tid");
        mDownloadManager = DownloadManager.getInstance();
        //监听网络变化
        initReceiver();
    }

    /**
     * Registered with the fragment's context here and unregistered in onDestroy, so the two calls
     * stay paired over the fragment's life.
     */
    private void initReceiver(){
        mConnReceiver = new ConnectivityReceiver(getContext());
        mConnReceiver.setListener(this);
        mConnReceiver.register(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_study_material_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Redraws the screen from the model and the current task. onResume and onNetworkUnavailable
     * call it again, so each step must give the same result when repeated.
     */
    private void initData() {
        if ("pdf".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            mImgFileLogo.setImageResource(R.drawable.download_icon_pdf);
        } else if ("txt".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            mImgFileLogo.setImageResource(R.drawable.download_icon_txt);
        } else if ("xls".equalsIgnoreCase(studyMaterialModel.fileExt) || "xlsx".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            mImgFileLogo.setImageResource(R.drawable.download_icon_excel);
        } else if ("ppt".equalsIgnoreCase(studyMaterialModel.fileExt) || "pptx".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            mImgFileLogo.setImageResource(R.drawable.download_icon_ppt);
        } else if ("doc".equalsIgnoreCase(studyMaterialModel.fileExt) || "docx".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            mImgFileLogo.setImageResource(R.drawable.download_icon_word);
        } else if ("bmp".equalsIgnoreCase(studyMaterialModel.fileExt) || "gif".equalsIgnoreCase(studyMaterialModel.fileExt)
                || "jpg".equalsIgnoreCase(studyMaterialModel.fileExt) || "png".equalsIgnoreCase(studyMaterialModel.fileExt)
                || "jpeg".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            mImgFileLogo.setImageResource(R.drawable.download__icon_picture);
        } else {
            mImgFileLogo.setImageResource(R.drawable.im_message_file_default);
        }
        mTxtFileName.setText(studyMaterialModel.fileName);
        // Draws the download label first. setDownLoadState below replaces it when a task exists in
        // a status that needs a different view.
        setBtnText(1);
        if (TextUtils.isEmpty(studyMaterialModel.fileUrl)) {
            // The placeholder is built from fileId, so an item without a URL still gets a stable
            // task key. It stays in the model for later calls and clicks.
            studyMaterialModel.fileUrl = "the item of " + studyMaterialModel.fileId + " is empty pkgUrl...";
        }
        final String taskKey = String.valueOf(studyMaterialModel.fileUrl.hashCode());
        final DownloadTask task = mDownloadManager.getTask(taskKey);
        setDownLoadState(task);

    }

    /**
     * Type 1 shows the download label with the formatted size, and any other value shows the open
     * label.
     */
    private void setBtnText(int type) {
        if (type == 1) {
            String tmp = FileUtils.formatSize(studyMaterialModel.fileSize);
            mBtnDownLoad.setText("下载（" + tmp + ")");
        } else {
            mBtnDownLoad.setText("打开");
        }
    }

    private void setDownLoadState(DownloadTask task) {
        if (task == null) {
            setDownLoadStatus(1);
        } else {
            taskEntity = task.getTaskEntity();
            int taskStatus = taskEntity.getTaskStatus();
            // The listener is attached before the status is read, so events after this lookup
            // update the screen whatever status is found here.
            responseUIListener(task);
            // Status 0 draws state 2 unless the manager reports the task finished or paused, in
            // which case it draws state 1. Statuses 1 to 3 draw state 2, and 5 to 7 draw state 1.
            // Status 8 draws state 3 only when the task is finished, and state 1 otherwise. Any
            // other status keeps the state already drawn.
            switch (taskStatus) {
                case 0:
                    boolean isPause = mDownloadManager.isPauseTask(taskEntity.getTaskId());
                    if (mDownloadManager.isFinishTask(taskEntity.getTaskId())) {
                        setDownLoadStatus(1);
                    } else if (isPause) {
                        setDownLoadStatus(1);
                    } else {
                        setDownLoadStatus(2);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    setDownLoadStatus(2);
                    break;
                case 5:
                case 6:
                case 7:
                    setDownLoadStatus(1);
                    break;
                case 8:
                    if (mDownloadManager.isFinishTask(taskEntity.getTaskId())) {
                        setDownLoadStatus(3);
                    } else {
                        setDownLoadStatus(1);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Re-reads the task each time the screen returns, so progress made while it was hidden is
        // shown. onResume also follows onActivityCreated, so the first display is drawn twice.
        initData();
        super.onResume();
    }

    private void initView() {
        mLlStudyMaterialEmpty = (LinearLayout) getView().findViewById(R.id.ll_study_material_empty);
        mLlContent = (LinearLayout) getView().findViewById(R.id.llt_content);
        mImgFileLogo = (ImageView) getView().findViewById(R.id.img_file_logo);
        mTxtFileName = (TextView) getView().findViewById(R.id.txt_file_name);
        mBtnDownLoad = (Button) getView().findViewById(R.id.btn_download);
        mLlProgress = (LinearLayout) getView().findViewById(R.id.llt_progress);
        mTxtDownLoadState = (TextView) getView().findViewById(R.id.txt_download_state);
        mProgressSeekBar = (SeekBar) getView().findViewById(R.id.process_seekbar);
        mImgCancleDown = (ImageView) getView().findViewById(R.id.img_cancle_down);
        mBtnDownLoad.setOnClickListener(this);
        mImgCancleDown.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // State 1 starts or restarts a download and state 3 opens the file. In state 2 the button
        // is hidden, and there is no case for that value.
        if (v.getId() == R.id.btn_download) {
            switch (downLoadType) {
                case 1:
                    downLoad();
                    break;
                case 3:
                    openFile();
                    break;
            }
        } else if (v.getId() == R.id.img_cancle_down) {
            // The cancel image pauses the task instead of cancelling it. The listener's onPause
            // then draws state 1, and the next download click acts on the paused status.
            String taskKey = String.valueOf(studyMaterialModel.fileUrl.hashCode());
            DownloadTask task = mDownloadManager.getTask(taskKey);
            if (task != null) {
                mDownloadManager.pauseTask(task);
            }
        }

    }

    /**
     * Opens the downloaded file using the path and name stored in taskEntity. With no entity the
     * path stays empty, and a short toast saying preview is not supported appears instead.
     */
    private void openFile() {
        String path = "";
        String fileName = "";
        if (taskEntity != null) {
            path = taskEntity.getFilePath();
            fileName = taskEntity.getFileName();
        }
        if (StringUtil.isEmpty(path)) {
            Toast toast = Toast.makeText(getContext(), "暂不支持预览", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            File file = new File(path, fileName);
            if (!file.exists()) {
                // The file was removed since it was downloaded: offer the download again.
                setDownLoadStatus(1);
                return;
            }
            Intent intent;
            // The picture check uses the task's file name, while the title passed on comes from
            // the model. Image files go to the image viewer and all others go to the attachment
            // viewer.
            if (ImageUtil.isPictureFile(fileName)) {
                intent = new Intent(getContext(), PreviewImageActivity.class);
            } else {
                intent = new Intent(getContext(), PreviewAttachActivity.class);
            }
            intent.putExtra("title", studyMaterialModel.fileName);
            intent.putExtra("fileSize", FileUtil.formatFileSize(studyMaterialModel.fileSize));
            intent.putExtra("path", file.getAbsolutePath());
            getContext().startActivity(intent);
        }
    }

    /**
     * When the network is down it only shows a toast. Otherwise it creates a new task for the URL,
     * or acts on the existing task according to its status.
     */
    private void downLoad() {
        if (!NetworkUtil.isNetAvailable(getContext())) {
            getCommonPperation().showToast("网络异常");
        } else {
            String fileUrl = studyMaterialModel.fileUrl;
            String taskKey = String.valueOf(fileUrl.hashCode());
            DownloadTask task = mDownloadManager.getTask(taskKey);
            if (task == null) {
                // The listener and taskEntity are set before addTask, so they are in place from
                // the moment the manager holds the task.
                task = new DownloadTask(new TaskEntity.Builder().url(fileUrl).fileName(studyMaterialModel.fileName).build());
                responseUIListener(task);
                taskEntity = task.getTaskEntity();
                mDownloadManager.addTask(task);
            } else {
                responseUIListener(task);
                taskEntity = task.getTaskEntity();
                // Statuses 0 and 6 to 8 are cancelled, then added again only if the manager
                // confirms the cancel. Statuses 1, 2 and 5 are resumed, and 3 is paused and
                // resumed at once. Status 4 is added again, and any other status is ignored.
                switch (taskEntity.getTaskStatus()) {
                    case 0:
                    case 6:
                    case 7:
                    case 8:
                        mDownloadManager.cancelTask(task);
                        if (mDownloadManager.isCancelTask(task)) {
                            mDownloadManager.addTask(task);
                        }
                        break;
                    case 1:
                        mDownloadManager.resumeTask(task);
                        break;
                    case 2:
                        mDownloadManager.resumeTask(task);
                        break;
                    case 3:
                        mDownloadManager.pauseTask(task);
                        mDownloadManager.resumeTask(task);
                        break;
                    case 4:
                        mDownloadManager.addTask(task);
                        break;
                    case 5:
                        mDownloadManager.resumeTask(task);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed, so it cannot stop the listener cleanup
        // and the super.onDestroy call below.
        try {
            if (mConnReceiver != null) {
                mConnReceiver.unregister(getContext());
            }
        } catch (Exception e) {

        }
        if (mTaskListener != null) {
            // The task may outlive this screen, and another screen may have set its own listener
            // since; so the listener is not replaced, only cut off from this fragment.
            mTaskListener.fragment = null;
            mTaskListener = null;
        }
        super.onDestroy();
    }

    /**
     * The new listener replaces the one this fragment last held. fid falls back to "" when no
     * model is set, and tid is copied now so the finish report does not depend on the fragment.
     */
    private void responseUIListener(@NonNull DownloadTask task) {
        mTaskListener = new TaskUiListener(this, studyMaterialModel != null ? studyMaterialModel.fileId : "", tid);
        task.setListener(mTaskListener);
    }

    /**
     * Holds the fragment until its onDestroy clears it; after that only the download count is
     * still reported.
     */
    private static class TaskUiListener implements DownloadTaskListener {
        /**
         * Not final, because onDestroy sets it to null, and every callback checks it before
         * touching the fragment.
         */
        private StudyMaterialDetailFragment fragment;
        private final String fid;
        private final String tid;

        TaskUiListener(StudyMaterialDetailFragment fragment, String fid, String tid) {
            this.fragment = fragment;
            this.fid = fid;
            this.tid = tid;
        }

        /**
         * onQueue, onConnecting and onStart draw the downloading state, while onPause, onCancel
         * and onError go back to the download button.
         */
        @Override
        public void onQueue(DownloadTask task) {
            if (fragment != null) {
                fragment.setDownLoadStatus(2);
            }
        }

        @Override
        public void onConnecting(DownloadTask task) {
            if (fragment != null) {
                fragment.setDownLoadStatus(2);
            }
        }

        @Override
        public void onStart(DownloadTask task) {
            if (fragment != null) {
                fragment.setDownLoadStatus(2);
            }
        }

        @Override
        public void onPause(DownloadTask task) {
            if (fragment != null) {
                fragment.setDownLoadStatus(1);
            }
        }

        @Override
        public void onCancel(DownloadTask task) {
            if (fragment != null) {
                fragment.setDownLoadStatus(1);
            }
        }

        /**
         * The count update runs before the null check, so a download that finishes after the
         * screen has closed is still counted, using the fid and tid captured at creation.
         */
        @Override
        public void onFinish(DownloadTask task) {
            //更新下载数量
            new ExpandPresenterImpl().updateDownLoadCount(NimUIKit.getAccount(), fid, tid);
            //任务下载完成，打开文件
            if (fragment != null) {
                fragment.setDownLoadStatus(3);
            }
        }

        @Override
        public void onError(DownloadTask task, int error) {
            if (fragment != null) {
                fragment.setDownLoadStatus(1);
                fragment.getCommonPperation().showToast("下载错误");
            }
        }
    }

    /**
     * Records the state before drawing it, so onClick acts on what the screen shows.
     */
    private void setDownLoadStatus(int type) {
        downLoadType = type;
        long tmpTotalSize = 0;
        int percent = 0;
        String progressSize = "";
        switch (type) {
            case 1:
                //没有下载
                mBtnDownLoad.setVisibility(View.VISIBLE);
                mLlProgress.setVisibility(View.GONE);
                setBtnText(type);
                break;
            case 2:
                //下载中
                mBtnDownLoad.setVisibility(View.GONE);
                mLlProgress.setVisibility(View.VISIBLE);
                if (taskEntity != null) {
                    // Until the task reports its total size, that size is 0, and the model's
                    // fileSize is used instead so the percent can move. Example: 1 MB completed
                    // against a 4 MB model size gives 25, and the text shows the completed and
                    // total sizes.
                    if (taskEntity.getTotalSize() == 0) {
                        tmpTotalSize = studyMaterialModel.fileSize;
                    } else {
                        tmpTotalSize = taskEntity.getTotalSize();
                    }
                    percent = getPercent(taskEntity.getCompletedSize(), tmpTotalSize);
                    progressSize = FileUtils.formatSize(taskEntity.getCompletedSize()) + "/" + FileUtils.formatSize(tmpTotalSize);
                }
                // With no taskEntity, the parentheses are empty and the bar is set to 0.
                String stateStr = "下载中...(" + progressSize + ")";
                mTxtDownLoadState.setText(stateStr);
                mProgressSeekBar.setProgress(percent);
                break;
            case 3:
                //下载完成
                mBtnDownLoad.setVisibility(View.VISIBLE);
                mLlProgress.setVisibility(View.GONE);
                setBtnText(type);
                break;
        }
    }

    /**
     * Uses the same rounding as the list adapter. For example, 3 of 8 bytes gives 37.5, which
     * DecimalFormat's default half-even rounding turns into 38.
     */
    private int getPercent(long completedSize, long totalSize) {
        int percent = 0;
        if (totalSize > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            percent = Integer.valueOf(decimalFormat.format((double) completedSize / totalSize * 100.0));
        }
        return percent;
    }

    @Override
    public void onNetworkChangeToWifi() {

    }

    @Override
    public void onNetworkUnavailable() {
        // Pauses this file's task when connectivity is lost, then redraws from the task's new
        // status through initData.
        String taskKey = String.valueOf(studyMaterialModel.fileUrl.hashCode());
        DownloadTask task = mDownloadManager.getTask(taskKey);
        if (task != null) {
            mDownloadManager.pauseTask(task);
        }
        getCommonPperation().showToast("网络异常");
        initData();
    }

    @Override
    public void onNetworkChangeToMobile() {

    }
}
