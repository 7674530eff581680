/*
 * List adapter over its own copy of the given contact items: the constructor copies the list, so
 * items later added to or removed from the caller's list do not reach the adapter. getView reuses
 * a recycled row by reading its ContactsSelectHolder from the view tag, or creates a holder and
 * stores it there. It then hands the holder the adapter, the position and that row's item. Item
 * ids are simply the positions.
 */
package com.ixleria.android.im.uikit.business.contact.core.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixleria.android.im.uikit.business.contact.core.item.ContactItem;
import com.ixleria.android.im.uikit.business.contact.selector.viewholder.ContactsSelectHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact list: each row shown by a {@link ContactsSelectHolder}.
 */
public class ContactDataAdapter extends BaseAdapter {

    protected final List<ContactItem> items = new ArrayList<>();
    public ContactDataAdapter(List<ContactItem> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsSelectHolder holder;
        if (convertView == null) {
            holder = new ContactsSelectHolder();
            convertView = holder.create(parent.getContext());
            // The tag is how a recycled view finds its holder again in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ContactsSelectHolder) convertView.getTag();
        }
        holder.refresh(this, position, items.get(position));
        return convertView;
    }
}
