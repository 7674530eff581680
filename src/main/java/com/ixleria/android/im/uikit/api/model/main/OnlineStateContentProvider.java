package com.ixleria.android.im.uikit.api.model.main;

/**
 * Text for a contact's online state.
 */
public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
