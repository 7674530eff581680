/*
 * Builds and starts paired slide-and-fade animations that show or hide a view from one screen
 * edge. Each public method picks the translation property and takes the off-screen offset from the
 * view's current height or width, then hands them to in or out. Those two run the slide and an
 * alpha fade together for 300 ms. The returned Animator is already running, so callers can only
 * cancel it or listen to it.
 */
package com.ixleria.android.player.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Started show/hide animations of the player bars: the status bar slides from the top, the media
 * bar from the bottom, the side columns from their edges; all fade.
 */
public class AnimationHelper {
    private static final long DURATION = 300;

    private static Animator in(final View view, String property, float from) {
        // The view is made visible before starting so the slide is seen; the offset was read from
        // its size before this call, so a view with no size yet gets an offset of 0 and only fades
        // in.
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, property, from, 0f), ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(DURATION);
        set.start();
        return set;
    }

    private static Animator out(final View view, String property, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, property, 0f, to), ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the hide ends, translation and alpha are reset so the next in animation
                // starts from a normal state, and the view is left GONE so it takes no layout
                // space.
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setAlpha(1f);
                view.setVisibility(View.GONE);
            }
        });
        set.start();
        return set;
    }

    /**
     * For example, a 120 px high status bar slides in from -120 to 0 and out from 0 to -120.
     */
    public static Animator animateStatusIn(View v) { return in(v, "translationY", -v.getHeight()); }
    public static Animator animateStatusOut(View v) { return out(v, "translationY", -v.getHeight()); }
    public static Animator animateMediaIn(View v) { return in(v, "translationY", v.getHeight()); }
    public static Animator animateMediaOut(View v) { return out(v, "translationY", v.getHeight()); }
    public static Animator animateLeftIn(View v) { return in(v, "translationX", -v.getWidth()); }
    public static Animator animateLeftOut(View v) { return out(v, "translationX", -v.getWidth()); }
    public static Animator animateRightIn(View v) { return in(v, "translationX", v.getWidth()); }
    public static Animator animateRightOut(View v) { return out(v, "translationX", v.getWidth()); }
}
