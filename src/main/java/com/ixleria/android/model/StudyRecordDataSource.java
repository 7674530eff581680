package com.ixleria.android.model;

import com.ixleria.android.BaseApplication;

/**
 * Keeps a node's study records in the app's database.
 */
public class StudyRecordDataSource {

    public void insert(StudyRecord record) {
        BaseApplication.getDaoSession().getStudyRecordDao().insertOrReplace(record);
    }
}
