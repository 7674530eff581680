/*
 * Shows the message list with a bubble class chosen for each message. The view type is the
 * factory's index for the message's attachment. A row is created by instantiating that class
 * reflectively and wrapping the view it builds. Binding hands the message to the row's bubble.
 */
package com.ixleria.android.im.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderBase;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The chat's messages, each in the bubble registered for its attachment.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Holder> {

    private final IMContainer container;

    public MsgAdapter(IMContainer container) {
        this.container = container;
    }

    public IMContainer getContainer() {
        return container;
    }

    @Override
    public int getItemViewType(int position) {
        return MsgViewHolderFactory.getViewType(getItem(position));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Each registered bubble class needs a public constructor that takes exactly a
            // BaseMultiItemFetchLoadAdapter; otherwise row creation fails with an
            // IllegalStateException.
            MsgViewHolderBase bubble = MsgViewHolderFactory.getHolderClass(viewType)
                    .getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new Holder(bubble, bubble.create(parent));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bubble.bind(getItem(position));
    }

    /** A list row holding its bubble. */
    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * The bubble stays with its row and is rebound to whichever message the row shows next.
         */
        final MsgViewHolderBase bubble;

        Holder(MsgViewHolderBase bubble, android.view.View view) {
            super(view);
            this.bubble = bubble;
        }
    }
}
