/*
 * Shows IxleriaDownLoadInfo entries as rows, each with an icon picked from the file-name suffix,
 * the name, a formatted size and a checkbox that appears only in edit mode. The adapter keeps no
 * selection set of its own. setEditMode, selectAll, isAllSelected and getSelectedItems all read or
 * write the checked flags of the caller's list, and every bind resets the row checkbox from that
 * flag. Checkbox changes and row taps go to the listeners given to setCheckListener and
 * setItemClickListener, so both should be set before rows are tapped.
 */
package com.ixleria.android.libattachment.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists downloaded attachments with an optional checkbox per row. Selection lives in each
 * IxleriaDownLoadInfo's checked field, not in the adapter.
 */
public class AttachmentDownloadAdapter extends RecyclerView.Adapter<AttachmentDownloadAdapter.ItemViewHolder> {
    private boolean editMode;
    /**
     * The adapter keeps the caller's list by reference. The row count and the checked flags are
     * read live from it, so changing the list needs a notify call before the rows show it.
     */
    private List<IxleriaDownLoadInfo> downloadInfos;
    private OnItemCheckListener checkListener;
    private OnItemClickListener itemClickListener;

    public AttachmentDownloadAdapter(List<IxleriaDownLoadInfo> resourcesBeans) {
        this.downloadInfos = resourcesBeans;
    }

    @Override
    public int getItemCount() {
        return downloadInfos.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches row views itself.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attach_item_download_mgr, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int position) {
        final IxleriaDownLoadInfo resourcesBean = downloadInfos.get(position);

        // 类型
        String resName = resourcesBean.getName();
        // The suffix is the text after the last dot, lower-cased, so "Report.PDF" gives "pdf". A
        // name with no dot makes lastIndexOf return -1, so substring(0) gives the whole name; for
        // example "README" becomes "readme" and gets the generic icon.
        String fileSuffix = resName.substring(resName.lastIndexOf(".") + 1).toLowerCase();
        switch (fileSuffix) {
            case "doc":
            case "docx":
                holder.typeIcon.setImageResource(R.drawable.icon_word);
                break;
            case "ppt":
            case "pptx":
                holder.typeIcon.setImageResource(R.drawable.icon_ppt);
                break;
            case "pdf":
                holder.typeIcon.setImageResource(R.drawable.icon_pdf);
                break;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                holder.typeIcon.setImageResource(R.drawable.icon_image);
                break;
            default:
                //其他
                holder.typeIcon.setImageResource(R.drawable.icon_otherdata);
                break;

        }
        // 文件名
        holder.nameText.setText(resName);
        // 文件大小
        holder.subnameText.setText(FileUtils.formatSize(resourcesBean.getFileSize()));

        // When not in edit mode, the checkbox is hidden and the item's flag is cleared. This
        // happens as each row is bound, so only rows rebound after leaving edit mode lose their
        // selection.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            resourcesBean.checked = false;
        }

        // The old listener is removed before setChecked. A recycled holder still carries the
        // previous row's listener, and restoring the state would otherwise fire it, overwriting
        // another item's flag and calling checkListener by mistake.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (resourcesBean.checked) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // 事件
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                resourcesBean.checked = isChecked;
                checkListener.onItemChecked(downloadInfos.get(position), isChecked);
            }
        });

        // A tap anywhere in the row layout reports the item and its bound position to
        // itemClickListener.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                itemClickListener.onItemClick(downloadInfos.get(position), position);
            }
        });
    }

    /**
     * Changing the mode rebinds every row. Switching it off also clears the flag of each item as
     * its row is rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns false at the first unchecked item, so an empty list counts as all selected.
     */
    public boolean isAllSelected() {
        for (IxleriaDownLoadInfo resource : downloadInfos) {
            if (!resource.checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every item's flag to selectAll, then rebinds all rows so the visible checkboxes match.
     */
    public void selectAll(boolean selectAll) {
        for (IxleriaDownLoadInfo resource : downloadInfos) {
            if (selectAll) {
                if (!resource.checked) {
                    resource.checked = true;
                }
            } else {
                if (resource.checked) {
                    resource.checked = false;
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Returns a new list of checked items in list order. It is empty, not null, when nothing is
     * checked.
     */
    public List<IxleriaDownLoadInfo> getSelectedItems() {
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (IxleriaDownLoadInfo resource : downloadInfos) {
            if (resource.checked) {
                infos.add(resource);
            }
        }
        return infos;
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //---------------------------------------
    // 自定义的接口
    //---------------------------------------
    protected interface OnItemCheckListener {
        void onItemChecked(IxleriaDownLoadInfo resourcesBean, boolean isChecked);
    }

    protected interface OnItemClickListener {
        void onItemClick(IxleriaDownLoadInfo resourcesBean, int index);
    }

    //---------------------------------------
    // 自定义的VH
    //---------------------------------------
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView typeIcon;
        TextView nameText;
        TextView subnameText;
        CheckBox checkBox;

        /**
         * The child views are looked up once per holder, so binding only sets values.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            subnameText = (TextView) itemView.findViewById(R.id.tv_subname);
            // The checkbox id comes from the com.dramevel.koo_main R class, not this module's.
            checkBox = (CheckBox) itemView.findViewById(com.dramevel.koo_main.R.id.checkbox);
        }
    }
}
