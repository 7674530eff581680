/*
 * Shows team notices in a RecyclerView. Callers feed models through addAll, onBindViewHolder hands
 * each model to TeamNoticeViewHolder.setData, and a row click passes the bound model to the
 * registered OnItemClickListener. One list is shared by getItemCount, binding and getList, and
 * only addAll tells the RecyclerView that it changed.
 */
package com.ixleria.android.im.expand.notice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.im.expand.notice.model.ImTeamNoticeModel;
import com.ixleria.android.im.uikit.business.session.emoji.MoonUtil;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImTeamNoticeAdapter extends RecyclerView.Adapter<ImTeamNoticeAdapter.TeamNoticeViewHolder> {
    private List<ImTeamNoticeModel> list;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public ImTeamNoticeAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes a raw Collection, so elements that are not ImTeamNoticeModel are added unchecked and
     * only fail with a ClassCastException when their row is bound.
     */
    @SuppressWarnings("unchecked")
    public void addAll(Collection collection) {
        list.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the RecyclerView keeps its old rows until the next
     * addAll calls notifyDataSetChanged.
     */
    public void clearAll() {
        list.clear();
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it are not
     * announced to the RecyclerView.
     */
    public List<ImTeamNoticeModel> getList() {
        return list;
    }

    @Override
    public TeamNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while parent
        // still supplies the layout params.
        return new TeamNoticeViewHolder(inflater.inflate(R.layout.im_item_team_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(TeamNoticeViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ImTeamNoticeModel noticeModel);
    }

    public class TeamNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_im_team_notice_title, tv_im_team_notice_subtitle, tv_im_team_notice_content;
        /**
         * Loaded on the first type-2 row this holder binds, then reused on each later binding.
         */
        private Drawable topDrawable;
        private View ll_im_team_notice;

        public TeamNoticeViewHolder(View itemView) {
            super(itemView);

            tv_im_team_notice_title = (TextView) itemView.findViewById(R.id.tv_im_team_notice_title);
            tv_im_team_notice_subtitle = (TextView) itemView.findViewById(R.id.tv_im_team_notice_subtitle);
            tv_im_team_notice_content = (TextView) itemView.findViewById(R.id.tv_im_team_notice_content);
            ll_im_team_notice = itemView.findViewById(R.id.ll_im_team_notice);
        }

        public void setData(ImTeamNoticeModel data) {
            tv_im_team_notice_title.setText(data.getNoticeTitle());
            MoonUtil.identifyFaceExpression(context, tv_im_team_notice_content, data.getNoticeContent(), ImageSpan.ALIGN_BOTTOM);
            tv_im_team_notice_subtitle.setText(data.getPublisher() + " " + data.getPublishDate());

            if (data.getNoticeType() == 2) {// 置顶
                if (topDrawable == null) {
                    topDrawable = context.getResources().getDrawable(R.drawable.im_team_notice_top_icon);
                    // setCompoundDrawables draws a drawable only within its bounds, so the bounds
                    // are set once here to its minimum size.
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                }
                tv_im_team_notice_title.setCompoundDrawables(topDrawable, null, null, null);
            }else {
                // Holders are recycled, so a row of any other type must clear an icon left by an
                // earlier type-2 binding.
                tv_im_team_notice_title.setCompoundDrawables(null, null, null, null);
            }
            // The clicked view carries its model as a tag, so onClick reports whichever notice was
            // bound to this holder last.
            ll_im_team_notice.setTag(data);
            ll_im_team_notice.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The listener is read at click time, so setOnItemClickListener may be called after
            // rows are bound. With no listener set, the click does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((ImTeamNoticeModel) v.getTag());
            }
        }
    }
}
