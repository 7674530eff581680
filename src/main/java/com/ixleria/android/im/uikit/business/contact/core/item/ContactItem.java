/*
 * Wraps one IContact as a list row and holds it unchanged, for adapters that read it back through
 * getContact.
 */
package com.ixleria.android.im.uikit.business.contact.core.item;

import com.ixleria.android.im.uikit.business.contact.core.model.IContact;

/**
 * One contact in a contact list.
 */
public class ContactItem {

    private final IContact contact;

    public ContactItem(IContact contact) {
        this.contact = contact;
    }

    public IContact getContact() {
        return contact;
    }
}
