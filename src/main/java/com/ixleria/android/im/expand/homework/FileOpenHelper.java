/*
 * Opens a study-material or homework file when the user taps it: if the download manager holds a
 * finished task for the file's URL, the local copy is shown in PreviewAttachActivity, otherwise
 * OtherActivity is started with the file's details. Tasks are looked up by the decimal hash code
 * of the URL, so a lookup finds a download only when given the same URL string the download used.
 * One lazily created instance holds the application context that starts both activities.
 */
package com.ixleria.android.im.expand.homework;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.im.download.DownloadManager;
import com.ixleria.android.im.download.DownloadTask;
import com.ixleria.android.im.download.TaskEntity;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialModel;
import com.ixleria.android.im.uikit.common.util.file.FileUtil;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.ixleria.xrichtext.FileEntity;

import java.io.File;

public class FileOpenHelper {
    /**
     * Holds the application context, so every startActivity call here needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private static volatile FileOpenHelper instance;

    private FileOpenHelper() {
        this.mContext = IxleriaApp.getInstance();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance the first time any
     * thread asks for it.
     */
    public static FileOpenHelper getInstance() {
        if (instance == null) {
            synchronized (FileOpenHelper.class) {
                if (instance == null) {
                    instance = new FileOpenHelper();
                }
            }
        }
        return instance;
    }

    public void onFileClick(final StudyMaterialModel data, final String tid) {
        // Task ids are the URL's String.hashCode() in decimal; a URL of "a" maps to task "97".
        String taskId = String.valueOf(data.fileUrl.hashCode());
        DownloadTask task = DownloadManager.getInstance().getTask(taskId);
        // A task that exists but is not finished, and a missing task, both lead to the detail
        // screen.
        if (task != null) {
            TaskEntity entity = task.getTaskEntity();
            // status 8: download finished
            if (entity.getTaskStatus() == 8) {
                openFile(entity, data, tid);
            } else {
                openStudyMaterialDetail(data, tid);
            }
        } else {
            openStudyMaterialDetail(data, tid);
        }

    }

    /**
     * Adapts a FileEntity to StudyMaterialModel, using the URL as both fileUrl and fileId, then
     * applies the same rule as the other overload; any exception, such as from a null URL, is
     * printed and the tap does nothing.
     */
    public void onFileClick(FileEntity fileEntity, String tid) {
        try {
            StudyMaterialModel data = new StudyMaterialModel();
            data.fileExt = fileEntity.getExt();
            data.fileName = fileEntity.getName();
            data.fileSize = fileEntity.getSize();
            data.fileUrl = fileEntity.getUrl();
            data.fileId = fileEntity.getUrl();
            String taskId = String.valueOf(data.fileUrl.hashCode());
            DownloadTask task = DownloadManager.getInstance().getTask(taskId);
            if (task != null) {
                TaskEntity entity = task.getTaskEntity();
                if (entity.getTaskStatus() == 8) {
                    openFile(entity, data, tid);
                } else {
                    openStudyMaterialDetail(data, tid);
                }
            } else {
                openStudyMaterialDetail(data, tid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stricter than onFileClick: true only when the task is finished and the file still exists at
     * getFilePath() joined with getFileName(); a missing task or any exception gives false.
     */
    public boolean isFileDownloaded(String url) {
        try {
            String taskId = String.valueOf(url.hashCode());
            DownloadTask task = DownloadManager.getInstance().getTask(taskId);
            if (task != null) {
                TaskEntity entity = task.getTaskEntity();
                boolean exist = new File(entity.getFilePath() + File.separator + entity.getFileName()).exists();
                if (exist && entity.getTaskStatus() == 8) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void openStudyMaterialDetail(StudyMaterialModel data, String tid) {
        Intent intent = new Intent(mContext, OtherActivity.class);
        intent.putExtra("typeId", 2);
        intent.putExtra("title", data.fileName);
        intent.putExtra("tid", tid);
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * A null entity or an empty path shows a short "preview not supported yet" toast, while a
     * finished task whose file is gone falls back to the detail screen.
     */
    private void openFile(TaskEntity entity, StudyMaterialModel data, String tid) {
        String path = "";
        String name = "";
        if (entity != null) {
            path = entity.getFilePath();
            name = entity.getFileName();
        }
        if (StringUtil.isEmpty(path)) {
            Toast toast = Toast.makeText(mContext, "暂不支持预览", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            final File file = new File(path, name);
            if (!file.exists()) {
                openStudyMaterialDetail(data, tid);
            } else {
                Intent preIntent = new Intent(mContext, PreviewAttachActivity.class);
                preIntent.putExtra("title", data.fileName);
                preIntent.putExtra("fileSize", FileUtil.formatFileSize(data.fileSize));
                preIntent.putExtra("path", file.getAbsolutePath());
                preIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(preIntent);
            }
        }
    }


}
