/*
 * Callbacks for friend-list and blacklist changes, each call given the affected accounts as one
 * list.
 */
package com.ixleria.android.im.uikit.api.model.contact;

import java.util.List;

/** Changes of the user's friends and blacklist. */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);
}
