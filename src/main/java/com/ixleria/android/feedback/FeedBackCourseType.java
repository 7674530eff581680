package com.ixleria.android.feedback;

/**
 * Which kind of course a feedback report is about: the app's own (IXLERIA) or a partner's (SHARK).
 */
public enum FeedBackCourseType {
    IXLERIA,
    SHARK
}
