/*
 * create builds a row once: the shared item layout, then the subclass's content layout inside the
 * content frame, then inflateContentView so the subclass can find its views. bind runs each time
 * the row shows a message, which may be a different one, and resets the name, the side and the
 * content. Subclasses read the current message from the field and reach the chat through
 * getMsgAdapter().
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.im.uikit.business.session.module.list.MsgAdapter;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One chat bubble: the sender's name above the content the subclass lays out
 * ({@link #getContentResId()}) and binds ({@link #bindContentView()}); received messages sit on
 * the left, sent ones on the right. A tap on the bubble calls {@link #onItemClick()}.
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected View.OnLongClickListener longClickListener;
    private TextView nameView;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /** Builds the bubble's views once. */
    public View create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        nameView = (TextView) view.findViewById(R.id.message_item_nickname);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        // The content layout must be attached before inflateContentView runs, or the subclass's
        // findViewById calls would find nothing.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        // Only the content frame takes clicks; the name above it does not.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        inflateContentView();
        return view;
    }

    /** Shows a message in this bubble. */
    public void bind(IMMessage message) {
        this.message = message;
        nameView.setText(message.getFromNick());
        ((LinearLayout) view).setGravity(isReceivedMessage() ? android.view.Gravity.START : android.view.Gravity.END);
        bindContentView();
    }

    protected boolean isReceivedMessage() {
        // Reads the message set in bind, so it must not be called before the first bind.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected MsgAdapter getMsgAdapter() {
        // Valid only when the adapter passed in is a MsgAdapter.
        return (MsgAdapter) adapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }
}
