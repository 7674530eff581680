/*
 * Collects a course video failure through chained setters that only store values, so their order
 * does not matter. build() folds the course, video, error and device fields into one text message.
 * It then passes that message, with the error type and feedback type, to FeedBackReporter's own
 * builder, and returns the result.
 */
package com.ixleria.android.feedback.report;

import com.ixleria.android.feedback.FeedBackCourseType;
import com.ixleria.android.feedback.FeedBackErrorType;
import com.ixleria.android.feedback.FeedBackReporter;
import com.ixleria.android.feedback.FeedBackType;

/**
 * A failure report about a course's video (a failed download, say): the course, the video and the
 * device's state go into the report's message, which FeedBackReporter files.
 */
public class FeedBackBuilder {
    private FeedBackCourseType courseType;
    private FeedBackErrorType errorType;
    private FeedBackType feedBackType;
    /**
     * An unset error code stays 0, and an unset courseId or userProductId stays 0 as well.
     */
    private int errorCode;
    private String errorMessage;
    private long courseId;
    private String videoName;
    private long userProductId;
    private String deviceInfo;
    private String availableStorage;

    public FeedBackBuilder setCourseType(FeedBackCourseType courseType) {
        this.courseType = courseType;
        return this;
    }

    public FeedBackBuilder setErrorType(FeedBackErrorType errorType) {
        this.errorType = errorType;
        return this;
    }

    public FeedBackBuilder setFeedBackType(FeedBackType feedBackType) {
        this.feedBackType = feedBackType;
        return this;
    }

    public FeedBackBuilder setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public FeedBackBuilder setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public FeedBackBuilder setCourseId(long courseId) {
        this.courseId = courseId;
        return this;
    }

    public FeedBackBuilder setVideoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

    public FeedBackBuilder setUserProductId(long userProductId) {
        this.userProductId = userProductId;
        return this;
    }

    public FeedBackBuilder setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public FeedBackBuilder setAvailableStorage(String availableStorage) {
        this.availableStorage = availableStorage;
        return this;
    }

    public FeedBackReporter build() {
        // Unset strings and enums appear as "null". Example: course type SHARK, course 5, user
        // product 7, video "v1", error code 3 and message "timeout", device "d" and storage "s"
        // give "SHARK course 5 (user product 7), video v1: error 3 timeout; device d, available
        // storage s".
        String message = courseType + " course " + courseId + " (user product " + userProductId + "), video "
                + videoName + ": error " + errorCode + " " + errorMessage + "; device " + deviceInfo
                + ", available storage " + availableStorage;
        // The fully qualified nested name is needed because this class has the same simple name as
        // FeedBackReporter's builder.
        return new FeedBackReporter.FeedBackBuilder()
                .setErrorType(errorType)
                .setType(feedBackType)
                .setMessage(message)
                .build();
    }
}
