package com.ixleria.android.im.uikit.business.contact.core.model;

/**
 * A row of a contact list: a friend (1), a team (2) or a team member (3).
 */
public interface IContact {
    int TYPE_FRIEND = 1;
    int TYPE_TEAM = 2;
    int TYPE_TEAM_MEMBER = 3;

    String getContactId();

    int getContactType();

    String getDisplayName();
}
