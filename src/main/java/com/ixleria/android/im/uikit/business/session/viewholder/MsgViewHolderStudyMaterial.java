/*
 * Shows a shared study-material file as a chat card with its name, formatted size, download-status
 * label and file-type icon, and decides what a tap opens. Download state comes from
 * DownloadManager, looked up by the string hash of the file URL, and the click path uses the same
 * key. Tapping a material whose download task has status 8 previews the local file if it still
 * exists, falls back to the material detail screen in OtherActivity if the file is gone, and only
 * shows a toast when the task has no directory. The DownloadManager singleton is fetched lazily by
 * whichever of getDownStatusText or onItemClick runs first.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.im.download.DownloadManager;
import com.ixleria.android.im.download.DownloadTask;
import com.ixleria.android.im.download.TaskEntity;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialModel;
import com.ixleria.android.im.session.extension.StudyMaterialAttachment;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.im.uikit.common.util.file.FileUtil;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.FileUtils;

import java.io.File;

public class MsgViewHolderStudyMaterial extends MsgViewHolderBase {

    private TextView tvTitle;

    private TextView tvSize;
    /**
     * 资料状态
     */
    private TextView tvDownStatus;
    /**
     * 显示下载完成图标
     */
    private View ivStatusIcon;
    /**
     * 资料图标
     */
    private ImageView ivStudyIcon;
    /**
     * 资料点击父布局
     */
    private View rlStudyItem;

    /**
     * Null until the first status lookup or click, which fetches the singleton and keeps it for
     * later calls.
     */
    private DownloadManager mDownloadManager;

    public MsgViewHolderStudyMaterial(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_study_material;
    }

    @Override
    protected void inflateContentView() {
        tvTitle = (TextView) findViewById(R.id.nim_message_item_study_title);
        tvSize = (TextView) findViewById(R.id.nim_message_item_study_size);
        tvDownStatus = (TextView) findViewById(R.id.nim_message_item_study_down_status);

        ivStatusIcon = (View) findViewById(R.id.nim_message_item_study_down_status_icon);
        ivStudyIcon = (ImageView) findViewById(R.id.nim_message_item_study_icon);
        rlStudyItem = findViewById(R.id.nim_message_item_study);
    }

    @Override
    protected void bindContentView() {

        rlStudyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        tvTitle.setText(getTitleText());
        tvSize.setText(getSizeText());
        tvDownStatus.setText(getDownStatusText());

        // The completion icon is chosen by comparing localized strings, so it relies on
        // getDownStatusText returning exactly the downloaded resource string.
        if (getDownStatusText().equals(context.getString(R.string.file_transfer_state_downloaded))) {
            ivStatusIcon.setVisibility(View.VISIBLE);
        } else {
            ivStatusIcon.setVisibility(View.GONE);
        }

        setStudyIcon();
    }

    /**
     * 根据下载资料类型更换图标
     */
    private void setStudyIcon() {
        StudyMaterialAttachment attachment = (StudyMaterialAttachment) message.getAttachment();
        if (attachment != null && attachment.getImMessageContent() != null) {
            StudyMaterialModel model = attachment.getImMessageContent();

            // Extensions are matched case-insensitively, and the spreadsheet, slide and document
            // branches accept both the short and the x-suffixed forms: "DOCX" gets the word icon,
            // and "Png" gets the picture icon.
            if ("pdf".equalsIgnoreCase(model.fileExt)) {
                ivStudyIcon.setImageResource(R.drawable.im_message_file_pdf);
            } else if ("txt".equalsIgnoreCase(model.fileExt)) {
                ivStudyIcon.setImageResource(R.drawable.download_icon_txt);
            } else if ("xls".equalsIgnoreCase(model.fileExt) || "xlsx".equalsIgnoreCase(model.fileExt)) {
                ivStudyIcon.setImageResource(R.drawable.im_message_file_excel);
            } else if ("ppt".equalsIgnoreCase(model.fileExt) || "pptx".equalsIgnoreCase(model.fileExt)) {
                ivStudyIcon.setImageResource(R.drawable.im_message_file_ppt);
            } else if ("doc".equalsIgnoreCase(model.fileExt) || "docx".equalsIgnoreCase(model.fileExt)) {
                ivStudyIcon.setImageResource(R.drawable.im_message_file_word);
            } else if ("bmp".equalsIgnoreCase(model.fileExt) || "gif".equalsIgnoreCase(model.fileExt) || "jpg".equalsIgnoreCase(model.fileExt) ||
                    "png".equalsIgnoreCase(model.fileExt)) {
                ivStudyIcon.setImageResource(R.drawable.im_message_file_picture);
            } else {
                // An extension that is not listed, such as zip, gets the unknown-file icon, the
                // same as a message whose attachment or payload is missing.
                ivStudyIcon.setImageResource(R.drawable.nim_file_ic_session_unknow);
            }
        } else {
            ivStudyIcon.setImageResource(R.drawable.nim_file_ic_session_unknow);
        }
    }

    private String getSizeText() {
        StudyMaterialAttachment attachment = (StudyMaterialAttachment) message.getAttachment();
        // A missing payload gives an empty string, which leaves the view blank instead of falling
        // back to the message content as the notice and homework holders do.
        return attachment != null && attachment.getImMessageContent() != null ? FileUtils.formatSize(attachment.getImMessageContent().fileSize) : "";
    }

    private String getTitleText() {
        StudyMaterialAttachment attachment = (StudyMaterialAttachment) message.getAttachment();
        return attachment != null && attachment.getImMessageContent() != null ? attachment.getImMessageContent().fileName : "";
    }

    private String getDownStatusText() {
        StudyMaterialAttachment attachment = (StudyMaterialAttachment) message.getAttachment();
        String statusStr;
        if (attachment != null && attachment.getImMessageContent() != null) {
            if (mDownloadManager == null) {
                mDownloadManager = DownloadManager.getInstance();
            }
            // The task id is the decimal string of the URL's hashCode, for example "-1234567", so
            // one URL always maps to one task id; onItemClick builds the key the same way.
            String id = String.valueOf(attachment.getImMessageContent().fileUrl.hashCode());
            DownloadTask task = mDownloadManager.getTask(id);
            // 任务状态 8 表示下载完成
            if (task != null && task.getTaskEntity() != null && task.getTaskEntity().getTaskStatus() == 8
                    && mDownloadManager.isFinishTask(id)) {
                // The label reads downloaded only when the entity status and the manager's
                // isFinishTask agree; no task, or any other status, reads as not downloaded.
                statusStr = context.getString(R.string.file_transfer_state_downloaded);
            } else {
                statusStr = context.getString(R.string.file_transfer_state_undownload);
            }
        } else {
            statusStr = context.getString(R.string.file_transfer_state_undownload);
        }
        return statusStr;
    }

    /**
     * 预览已下载的文件，文件不存在时打开资料详情
     *
     * @param entity
     */
    private void openFile(TaskEntity entity, StudyMaterialModel model) {
        // With empty defaults, a null entity falls through to the toast branch.
        String dirPath = "";
        String fileName = "";
        if (entity != null) {
            dirPath = entity.getFilePath();
            fileName = entity.getFileName();
        }

        // When the task has no stored directory there is no local file to preview, so only a toast
        // is shown and the detail screen is not opened.
        if (StringUtil.isEmpty(dirPath)) {
            Toast.makeText(context, "\u6682\u4e0d\u652f\u6301\u9884\u89c8", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(dirPath, fileName);

            // If a finished task's file has been removed from disk, the detail screen opens
            // instead of a preview of a missing path.
            if (!file.exists()) {
                openStudyMaterialDetail(model);

            } else {

                // The preview takes its title and size from the message payload, not from the task
                // entity, and only the path from the local file.
                Intent intent = new Intent(context, PreviewAttachActivity.class);
                intent.putExtra("title", model.fileName);
                intent.putExtra("fileSize", FileUtil.formatFileSize(model.fileSize));
                intent.putExtra("path", file.getAbsolutePath());
                context.startActivity(intent);
            }
        }
    }

    //直接打开资料详情
    private void openStudyMaterialDetail(StudyMaterialModel model) {
        Intent intent = new Intent(context, OtherActivity.class);
        intent.putExtra("typeId", 2);
        intent.putExtra("title", "\u5b66\u4e60\u8d44\u6599");
        // The conversation account from the adapter's container goes out as tid, together with the
        // full payload model as data.
        intent.putExtra("tid", getMsgAdapter().getContainer().account);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getInstance();
        }
        StudyMaterialAttachment attachment = (StudyMaterialAttachment) message.getAttachment();
        // After the base handling in super.onItemClick, a message without a payload ignores the
        // tap.
        if (attachment == null || attachment.getImMessageContent() == null) {
            return;
        }
        StudyMaterialModel model = attachment.getImMessageContent();
        String id = String.valueOf(model.fileUrl.hashCode());
        // This path decides only by the entity status 8 and does not consult isFinishTask, which
        // the status label does check.
        DownloadTask task = mDownloadManager.getTask(id);
        if (task != null) {
            TaskEntity entity = task.getTaskEntity();
            if (entity.getTaskStatus() == 8) {
                openFile(entity, model);
            } else {
                openStudyMaterialDetail(model);
            }
        } else {
            // When no task exists under this id, the detail screen opens, just as it does for a
            // task that has not finished.
            openStudyMaterialDetail(model);
        }
    }
}
