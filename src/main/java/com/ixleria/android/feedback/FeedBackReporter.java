/*
 * An immutable report. The nested builder collects the three values and the private constructor
 * copies them, so build() is the only way to create one. report() can be called any number of
 * times and writes the same warning line under the tag FeedBack each time.
 */
package com.ixleria.android.feedback;

import android.util.Log;

/**
 * A failure report the app makes by itself, written to the app's log.
 */
public class FeedBackReporter {
    private final FeedBackErrorType errorType;
    private final String message;
    private final FeedBackType type;

    private FeedBackReporter(FeedBackBuilder builder) {
        errorType = builder.errorType;
        message = builder.message;
        type = builder.type;
    }

    public void report() {
        // Unset values print as "null". For example, type PASSIVE, error type DOWNLOAD and message
        // "m" log "PASSIVE DOWNLOAD: m".
        Log.w("FeedBack", type + " " + errorType + ": " + message);
    }

    public static class FeedBackBuilder {
        private FeedBackErrorType errorType;
        private String message;
        private FeedBackType type;

        public FeedBackBuilder setErrorType(FeedBackErrorType errorType) {
            this.errorType = errorType;
            return this;
        }

        public FeedBackBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public FeedBackBuilder setType(FeedBackType type) {
            this.type = type;
            return this;
        }

        public FeedBackReporter build() {
            return new FeedBackReporter(this);
        }
    }
}
