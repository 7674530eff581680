package com.ixleria.android.listener;

import android.view.View;

/**
 * Taps and long presses on a list row, with the row's position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
