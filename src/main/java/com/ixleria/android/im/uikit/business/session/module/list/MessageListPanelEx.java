/*
 * Keeps every message of one session in `all` and, after each change, rebuilds the adapter's data
 * from it through the manager filter. The history query starts in the constructor and answers
 * asynchronously, so sent and received messages may already be in `all`; isTheSame merges them
 * without duplicates. The two prompts are public for others to drive; this class itself shows or
 * hides only incomingMsgPrompt.
 */
package com.ixleria.android.im.uikit.business.session.module.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.ixleria.android.im.uikit.business.team.helper.TeamHelper;
import com.ixleria.android.im.utils.MessageFilterUtils;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.impl.NimMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list: the session's history, then messages as they are sent and received.
 * With the "teachers only" filter on, a team chat shows only its owner's and managers' messages.
 */
public class MessageListPanelEx {

    public final MsgPrompt incomingMsgPrompt;
    public final MsgPrompt unReadMsgPrompt;

    private final IMContainer container;
    private final RecyclerView listView;
    private final MsgAdapter adapter;
    /**
     * All messages of the session, unfiltered and in display order; the adapter's data is a
     * filtered copy rebuilt from this list.
     */
    private final List<IMMessage> all = new ArrayList<>();

    public MessageListPanelEx(IMContainer container, View root) {
        this.container = container;
        listView = (RecyclerView) root.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        adapter = new MsgAdapter(container);
        listView.setAdapter(adapter);
        incomingMsgPrompt = new MsgPrompt((TextView) root.findViewById(R.id.tv_incoming_prompt));
        unReadMsgPrompt = new MsgPrompt((TextView) root.findViewById(R.id.tv_unread_prompt));
        loadHistory();
    }

    private void loadHistory() {
        // An empty message built for this session serves only as the anchor of the backwards
        // query, which asks for at most 100 messages.
        NimMessage anchor = new NimMessage(container.account, container.sessionType, MsgTypeEnum.text);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A failed query with a null result leaves the list as it is, and no retry
                        // is made.
                        if (result != null) {
                            List<IMMessage> older = new ArrayList<>();
                            for (IMMessage h : result) {
                                boolean known = false;
                                for (IMMessage m : all) {
                                    // Example: if C arrived while history was loading and the
                                    // query returns A, B, C, then older is A, B and all becomes A,
                                    // B, C.
                                    if (m.isTheSame(h)) {
                                        known = true;
                                        break;
                                    }
                                }
                                if (!known) {
                                    older.add(h);
                                }
                            }
                            all.addAll(0, older);
                            refreshMessageList();
                            // Math.max keeps the position at 0 when the filter leaves the list
                            // empty.
                            listView.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
                        }
                    }
                });
    }

    /** A message this user just sent. */
    public void onMsgSend(IMMessage message) {
        add(message);
        listView.scrollToPosition(adapter.getItemCount() - 1);
        incomingMsgPrompt.hide();
    }

    /** Messages received while the chat is open; those of other sessions are ignored. */
    public void onIncomingMessage(List<IMMessage> messages) {
        // Checked before adding: the list follows the new messages only if the user was already at
        // the bottom; otherwise a prompt announces them.
        boolean atBottom = !listView.canScrollVertically(1);
        int added = 0;
        for (IMMessage m : messages) {
            // Both the id and the type must match, so a team and an account with the same id stay
            // apart.
            if (m.getSessionId().equals(container.account) && m.getSessionType() == container.sessionType) {
                add(m);
                added++;
            }
        }
        if (added > 0 && atBottom) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
            incomingMsgPrompt.hide();
        } else if (added > 0) {
            incomingMsgPrompt.show(listView.getContext().getString(R.string.im_new_message_below));
        }
    }

    /** A sent message's state changed (e.g. delivered or failed). */
    public void onMessageStatusChange(IMMessage message) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isTheSame(message)) {
                // Replaces the stored object with the SDK's latest copy; the list is refreshed
                // even when nothing matched.
                all.set(i, message);
            }
        }
        refreshMessageList();
    }

    private void add(IMMessage message) {
        // A linear scan keeps a message that is already present, for example from history, from
        // showing twice.
        for (IMMessage m : all) {
            if (m.isTheSame(message)) {
                return;
            }
        }
        all.add(message);
        refreshMessageList();
    }

    /** Re-applies the "teachers only" filter. */
    public void refreshMessageList() {
        adapter.getData().clear();
        for (IMMessage m : all) {
            // A message is shown when the filter is off, when the chat is not a team, or when its
            // sender is the team's owner or a manager; a sender the provider does not know counts
            // as neither.
            if (!MessageFilterUtils.isJustLookManager || container.sessionType != SessionTypeEnum.Team
                    || TeamHelper.isManager(NimUIKit.getTeamProvider().getTeamMember(container.account, m.getFromAccount()))) {
                adapter.getData().add(m);
            }
        }
        // The whole list is rebuilt and redrawn on every change.
        adapter.notifyDataSetChanged();
    }
}
