/*
 * Binds study-material rows in a list. Each row shows an icon chosen by file extension, the file
 * name, the formatted size, and a tick image that is visible only when that file's download has
 * finished. A row finds its download task in the shared DownloadManager by the decimal hash of the
 * file URL, and convert then attaches a listener to that task so later download events can change
 * the tick. The URL is stored as the row view's tag, and each listener callback compares it with
 * the task's URL. A view that has been rebound to another item therefore ignores events from its
 * old task.
 */
package com.ixleria.android.im.expand.studymaterial.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixleria.android.im.download.DownloadManager;
import com.ixleria.android.im.download.DownloadTask;
import com.ixleria.android.im.download.DownloadTaskListener;
import com.ixleria.android.im.download.TaskEntity;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialModel;
import com.ixleria.android.im.rvhelper.adapter.CommonAdapter;
import com.ixleria.android.im.rvhelper.base.ViewHolder;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.FileUtils;

import java.text.DecimalFormat;

public class StudyMaterialAdapter extends CommonAdapter<StudyMaterialModel> {
    /**
     * This is the same manager instance that the detail screen gets, so a task started there is
     * found here too.
     */
    private DownloadManager mDownloadManager = DownloadManager.getInstance();

    /**
     * openItemAnim is handed to CommonAdapter unchanged, together with the row layout.
     */
    public StudyMaterialAdapter(Context context, boolean openItemAnim) {
        super(context, R.layout.study_material_list_item_layout, openItemAnim);
    }

    @Override
    protected void convert(final ViewHolder holder, final StudyMaterialModel studyMaterialModel, int position) {
        // Matching ignores case, so "PDF" and "pdf" get the same icon. A null or unlisted
        // extension falls through to the unknown-file icon.
        if ("pdf".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            holder.setImageResource(R.id.img_file_logo, R.drawable.list_icon_pdf);
        } else if ("txt".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            holder.setImageResource(R.id.img_file_logo, R.drawable.list_icon_txt);
        } else if ("xls".equalsIgnoreCase(studyMaterialModel.fileExt) || "xlsx".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            holder.setImageResource(R.id.img_file_logo, R.drawable.list_icon_excel);
        } else if ("ppt".equalsIgnoreCase(studyMaterialModel.fileExt) || "pptx".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            holder.setImageResource(R.id.img_file_logo, R.drawable.list_icon_ppt);
        } else if ("doc".equalsIgnoreCase(studyMaterialModel.fileExt) || "docx".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            holder.setImageResource(R.id.img_file_logo, R.drawable.list_icon_word);
        } else if ("bmp".equalsIgnoreCase(studyMaterialModel.fileExt) || "gif".equalsIgnoreCase(studyMaterialModel.fileExt)
                || "jpg".equalsIgnoreCase(studyMaterialModel.fileExt) || "png".equalsIgnoreCase(studyMaterialModel.fileExt)
                || "jpeg".equalsIgnoreCase(studyMaterialModel.fileExt)) {
            holder.setImageResource(R.id.img_file_logo, R.drawable.list_icon_picture);
        } else {
            holder.setImageResource(R.id.img_file_logo, R.drawable.nim_file_ic_session_unknow);
        }

        holder.setText(R.id.txt_file_name, studyMaterialModel.fileName);
        holder.setText(R.id.txt_file_size, FileUtils.formatSize(studyMaterialModel.fileSize));
        if (TextUtils.isEmpty(studyMaterialModel.fileUrl)) {
            // placeholder url so the hashCode-based task lookup still works
            studyMaterialModel.fileUrl = "the item of " + holder.getAdapterPosition() + " is empty pkgUrl...";
        }
        // Example: a URL whose String.hashCode() is -12345 gives the key "-12345", which may
        // therefore begin with a minus sign.
        final String taskKey = String.valueOf(studyMaterialModel.fileUrl.hashCode());
        final DownloadTask task = mDownloadManager.getTask(taskKey);
        // The tag is the value each callback compares with the task URL, and rebinding the view to
        // another item overwrites it.
        holder.itemView.setTag(studyMaterialModel.fileUrl);
        if (task == null) {
            setDownLoadStatus(holder,false);
        }else{
            TaskEntity taskEntity = task.getTaskEntity();
            int taskStatus = taskEntity.getTaskStatus();
            // Every bind attaches a listener for this holder, so the task's events reach the row
            // that currently shows it.
            responseUIListener(task, holder);
            getPercent(taskEntity.getCompletedSize(),taskEntity.getTotalSize());
            // Statuses 0 and 8 show the tick only when the manager also reports the task as
            // finished. Statuses 1 to 3 and 5 to 7 hide it.
            switch (taskStatus) {
                case 0:
                    if(mDownloadManager.isFinishTask(taskEntity.getTaskId())){
                        setDownLoadStatus(holder,true);
                    }else{
                        setDownLoadStatus(holder,false);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    setDownLoadStatus(holder,false);
                    break;
                case 5:
                case 6:
                case 7:
                    setDownLoadStatus(holder,false);
                    break;
                case 8:
                    if(mDownloadManager.isFinishTask(taskEntity.getTaskId())){
                        setDownLoadStatus(holder,true);
                    }else{
                        setDownLoadStatus(holder,false);
                    }
                    break;
            }
        }
    }

    /**
     * Each callback checks the tag first and drops the event when the view now shows another file.
     * onFinish is the only callback that makes the tick visible.
     */
    private void responseUIListener(@NonNull DownloadTask task, final ViewHolder holder) {
        final TaskEntity taskEntity = task.getTaskEntity();
        task.setListener(new DownloadTaskListener() {
            @Override
            public void onQueue(DownloadTask task) {
                if (holder.itemView.getTag().equals(taskEntity.getUrl())) {
                    setDownLoadStatus(holder,false);
                }
            }

            @Override
            public void onConnecting(DownloadTask task) {
                if (holder.itemView.getTag().equals(taskEntity.getUrl())) {
                    setDownLoadStatus(holder,false);
                }
            }

            @Override
            public void onStart(DownloadTask task) {
                if (holder.itemView.getTag().equals(taskEntity.getUrl())) {
                    setDownLoadStatus(holder,false);
                }
            }

            @Override
            public void onPause(DownloadTask task) {
                if (holder.itemView.getTag().equals(taskEntity.getUrl())) {
                    setDownLoadStatus(holder,false);
                }
            }

            @Override
            public void onCancel(DownloadTask task) {
                if (holder.itemView.getTag().equals(taskEntity.getUrl())) {
                    setDownLoadStatus(holder,false);
                }
            }

            @Override
            public void onFinish(DownloadTask task) {
                if (holder.itemView.getTag().equals(taskEntity.getUrl())) {
                    setDownLoadStatus(holder,true);
                }
            }

            @Override
            public void onError(DownloadTask task, int error) {
                if (holder.itemView.getTag().equals(taskEntity.getUrl())) {
                    setDownLoadStatus(holder,false);
                }
            }
        });
    }

    /**
     * INVISIBLE is used instead of GONE, so the row keeps the tick's space and its layout does not
     * shift.
     */
    private void setDownLoadStatus(ViewHolder holder,boolean isFinish){
        ImageView img = holder.getView(R.id.img_tag_down);
        if(isFinish){
            img.setVisibility(View.VISIBLE);
        }else{
            img.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rounds completed/total to a whole percent. For example, 512 of 2048 bytes gives 25.0, which
     * becomes 25, and 1 of 3 gives 33.33, which becomes 33. A total of zero or less returns 0
     * without dividing.
     */
    private int getPercent(long completedSize, long totalSize) {
        int percent = 0;
        if (totalSize > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            percent = Integer.valueOf(decimalFormat.format((double) completedSize / totalSize * 100.0));
        }
        return percent;
    }

}
