/*
 * Contact list that remembers selected positions. toggle flips one position and redraws the list,
 * so rows can ask isSelected. Selection is by position, so it refers to the row order given at
 * construction.
 */
package com.ixleria.android.im.uikit.business.contact.selector.adapter;

import com.ixleria.android.im.uikit.business.contact.core.item.ContactItem;
import com.ixleria.android.im.uikit.business.contact.core.model.ContactDataAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A contact list whose rows can be selected.
 */
public class ContactSelectAdapter extends ContactDataAdapter {

    private final Set<Integer> selected = new HashSet<>();

    public ContactSelectAdapter(List<ContactItem> items) {
        super(items);
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    /** Selects or unselects a row. */
    public void toggle(int position) {
        // remove returns false when the position is absent, so the same call both unselects and
        // selects.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }
}
