package com.ixleria.android.listener;

import android.view.View;

/**
 * Taps on a list's rows, with the row's position.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
