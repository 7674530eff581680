package com.ixleria.android.feedback;

/**
 * Who made a feedback report: PASSIVE when the app reports a failure by itself.
 */
public enum FeedBackType {
    PASSIVE
}
