package com.ixleria.android.feedback;

/**
 * What failed, in a feedback report.
 */
public enum FeedBackErrorType {
    LIANTONG_SDK,
    DOWNLOAD
}
