/*
 * Scroller whose startScroll can be told to drop the caller's duration so that the scroll
 * completes at once.
 */
package com.example.whiteboard.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that can ignore the requested scroll duration.
 */
public class MScroller extends Scroller {

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    /**
     * When true, every startScroll uses duration 0; it can be toggled between scrolls.
     */
    public boolean noDuration;
    /**
     * Quintic ease-out interpolator
     */
    private final static Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifting t to t-1 makes (t-1)^5+1 map 0 to 0 and 1 to 1 while rising fast early;
            // t=0.5 gives 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public MScroller(Context context) {
        super(context);
    }

    public MScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration when noDuration is set
        if (noDuration){
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }

    }
}
