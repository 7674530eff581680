package com.ixleria.android.utils;

/**
 * Where a collapsing app bar stands: fully open, fully closed, or in between.
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERNEDIATE
}
