package com.ixleria.android.player.model;

/**
 * A playback speed choice.
 */
public class Speed {
    private final float speed;

    public Speed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
