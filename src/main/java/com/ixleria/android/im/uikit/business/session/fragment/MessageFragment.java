/*
 * Runs one chat. onViewCreated reads the session from the arguments and builds an IMContainer that
 * the list and input panels share. It then subscribes to the SDK's received-message and
 * message-status streams, which onDestroyView unsubscribes again. This fragment is the panels'
 * ModuleProxy, so input sends come back through sendMessage, which hands the message to the SDK
 * and then to the list. onResume and onPause tell the SDK which session is in front.
 */
package com.ixleria.android.im.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.ixleria.android.im.uikit.business.session.module.ModuleProxy;
import com.ixleria.android.im.uikit.business.session.module.input.InputPanel;
import com.ixleria.android.im.uikit.business.session.module.list.MessageListPanelEx;
import com.ixleria.android.im.uikit.fragment.TFragment;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * A chat screen: the message list over the input bar. The session is the argument "account"
 * (an account or team id) with its type under "type" (P2P unless given). Sending asks
 * {@link #isAllowSendMessage(IMMessage)} first; received messages of this session are added as
 * they arrive, and the session counts as read while the screen is in front.
 */
public class MessageFragment extends TFragment implements ModuleProxy {

    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected MessageListPanelEx messageListPanel;
    protected InputPanel inputPanel;

    /**
     * Forwards every received batch unfiltered; MessageListPanelEx drops the messages of other
     * sessions.
     */
    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messageListPanel != null) {
                messageListPanel.onIncomingMessage(messages);
            }
        }
    };

    /**
     * Status changes are filtered here by session id alone; the list then replaces any stored
     * message that isTheSame reports equal.
     */
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (messageListPanel != null && message.getSessionId().equals(sessionId)) {
                messageListPanel.onMessageStatusChange(message);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These keys match TeamMessageActivity's extras; a missing type falls back to P2P, so the
        // container is never given a null type.
        sessionId = getArguments().getString("account");
        SessionTypeEnum type = (SessionTypeEnum) getArguments().getSerializable("type");
        sessionType = type == null ? SessionTypeEnum.P2P : type;
        // The cast requires the hosting activity to extend BaseActivity.
        IMContainer container = new IMContainer((BaseActivity) getActivity(), sessionId, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, view);
        inputPanel = new InputPanel(container, view);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        // Registered only after both panels are built, so the observers find messageListPanel set.
        observe.observeReceiveMessage(incomingObserver, true);
        observe.observeMsgStatus(statusObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this is set, the SDK treats this session as the one being read; onPause clears it
        // before the fragment leaves the front.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        // Unregisters the same observer objects that onViewCreated registered, so a recreated view
        // does not receive each event twice.
        observe.observeReceiveMessage(incomingObserver, false);
        observe.observeMsgStatus(statusObserver, false);
        super.onDestroyView();
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // A refused message is neither sent nor listed, and InputPanel then keeps the text in its
        // field.
        if (!isAllowSendMessage(message)) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // The message joins the list at once, not on the SDK's result; its later state changes
        // arrive through statusObserver.
        messageListPanel.onMsgSend(message);
        return true;
    }

    /** Whether this chat may send the message; subclasses refuse e.g. outside their team. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
