package com.ixleria.android.home.course;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Course cards move and disappear without the cross-fade a changed card would get, so a card
 * that is pinned or hidden doesn't flash.
 */
public class CourseItemAnimator extends DefaultItemAnimator {
    public CourseItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
