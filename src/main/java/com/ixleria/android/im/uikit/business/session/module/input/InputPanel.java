package com.ixleria.android.im.uikit.business.session.module.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The chat's input bar: a text field and a send button, over the photo strip ({@link ActionsPanel})
 * that sends the picked photos. A muted user (or a muted team) can't type.
 */
public class InputPanel implements ActionsPanel.SendCallBackListener {

    private final IMContainer container;
    private final EditText editText;
    private final Button sendButton;
    private final ActionsPanel actionsPanel = new ActionsPanel();

    public InputPanel(IMContainer container, View root) {
        this.container = container;
        editText = (EditText) root.findViewById(R.id.editTextMessage);
        sendButton = (Button) root.findViewById(R.id.buttonSendMessage);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSend();
            }
        });
        actionsPanel.init(container, root, this);
    }

    /** The checked photos have been handed over for sending: they show in the list as they go. */
    @Override
    public void sendCallBack() {
    }

    private void onTextMessageSend() {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            editText.setText("");
        }
    }

    /**
     * Mutes or unmutes the input; allMute says whether the whole team is muted (else only this
     * user), which the hint tells apart.
     */
    public void setMute(boolean mute, boolean allMute) {
        editText.setEnabled(!mute);
        sendButton.setEnabled(!mute);
        editText.setHint(!mute ? "" : container.activity.getString(allMute ? R.string.im_team_all_muted : R.string.im_team_you_muted));
    }
}
