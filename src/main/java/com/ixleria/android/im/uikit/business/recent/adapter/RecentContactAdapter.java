package com.ixleria.android.im.uikit.business.recent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.im.uikit.business.recent.RecentContactsCallback;
import com.ixleria.android.im.uikit.business.recent.TeamMemberAitHelper;
import com.ixleria.android.im.uikit.business.recent.TeamMemberFileHelper;
import com.ixleria.android.im.uikit.business.recent.TeamMemberHomeworkHelper;
import com.ixleria.android.im.uikit.business.recent.TeamMemberNoticeHelper;
import com.ixleria.android.im.uikit.business.recent.model.CustomNotifyRecent;
import com.ixleria.android.im.uikit.business.team.helper.TeamHelper;
import com.ixleria.android.im.uikit.common.util.sys.TimeUtil;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The recent-session rows: name (team name, account, or the notice kind), the newest message's
 * digest with a team's alert prefix ([有人@我], [群公告], [学习资料], [作业]), its time, and the
 * unread count.
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactAdapter.RecentViewHolder> {

    private final List<RecentContact> items;
    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> items) {
        this.items = items;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public RecentContact getItem(int position) {
        return items.get(position);
    }

    public void remove(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        RecentContact recent = items.get(position);
        holder.name.setText(name(recent));
        holder.message.setText(prefix(recent) + digest(recent));
        holder.time.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), false) : "");
        int unread = recent.getUnreadCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    private String name(RecentContact recent) {
        if (recent instanceof CustomNotifyRecent) {
            return recent.getFromNick();
        }
        return recent.getSessionType() == SessionTypeEnum.Team ? TeamHelper.getTeamName(recent.getContactId()) : recent.getContactId();
    }

    private String prefix(RecentContact recent) {
        if (recent.getSessionType() != SessionTypeEnum.Team) {
            return "";
        }
        if (TeamMemberAitHelper.hasAitExtension(recent)) {
            return "[有人@我] ";
        } else if (TeamMemberNoticeHelper.hasNoticeExtension(recent)) {
            return "[群公告] ";
        } else if (TeamMemberFileHelper.hasTeamFileExtension(recent)) {
            return "[学习资料] ";
        } else if (TeamMemberHomeworkHelper.hasHomeworkExtension(recent)) {
            return "[作业] ";
        }
        return "";
    }

    private String digest(RecentContact recent) {
        if (recent instanceof CustomNotifyRecent || callback == null) {
            return recent.getContent() == null ? "" : recent.getContent();
        }
        String digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        return TextUtils.isEmpty(digest) ? "" : digest;
    }

    /** One row. */
    static class RecentViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView message;
        final TextView time;
        final TextView unread;

        RecentViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_nickname);
            message = (TextView) itemView.findViewById(R.id.tv_message);
            time = (TextView) itemView.findViewById(R.id.tv_date_time);
            unread = (TextView) itemView.findViewById(R.id.unread_number_tip);
        }
    }
}
