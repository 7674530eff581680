package com.ixleria.android.im.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixleria.android.im.uikit.business.contact.core.model.ContactDataAdapter;

/**
 * A contact list row: the subclass inflates it once and refreshes it for each item.
 */
public abstract class AbsContactViewHolder<T> {

    protected Context context;
    private View view;

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(ContactDataAdapter adapter, int position, T item);

    /** Builds the row's view. */
    public View create(Context context) {
        this.context = context;
        view = inflate(LayoutInflater.from(context));
        return view;
    }

    public View getView() {
        return view;
    }
}
