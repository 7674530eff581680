/*
 * Holds only intent extra keys as constants; the private constructor at the end keeps the class
 * from being instantiated.
 */
package com.ixleria.android.downloaded;

/**
 * The keys a downloaded course's node screen reads.
 */
public final class DownloadedCourseNodeBaseActivity {

    public static final String EXTRA_USER_PRODUCT_ID = "extra_user_product_id";
    public static final String EXTRA_LEARNING_SUBJECT_ID = "extra_learning_subject_id";
    public static final String EXTRA_COURSE_NAME = "extra_course_name";

    private DownloadedCourseNodeBaseActivity() {
    }
}
