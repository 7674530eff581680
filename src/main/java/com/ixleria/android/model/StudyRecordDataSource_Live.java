/*
 * Stores live progress in the greenDAO StudyRecord_Live table. insert upserts by user, user
 * product and live, and queryStudyRecord lists all of one user's rows.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.StudyRecord_LiveDao;

import java.util.List;

/**
 * The stored progress of watched lives, one row per user, user product and live.
 */
public class StudyRecordDataSource_Live {

    private final StudyRecord_LiveDao dao = BaseApplication.getDaoSession().getStudyRecordLiveDao();

    public void insert(StudyRecord_Live record) {
        // limit(1) lets unique() return a single row even if duplicates already exist; without it,
        // unique() throws when more than one row matches.
        StudyRecord_Live old = dao.queryBuilder().where(StudyRecord_LiveDao.Properties.UserId.eq(record.getUserId()),
                StudyRecord_LiveDao.Properties.UserProductId.eq(record.getUserProductId()),
                StudyRecord_LiveDao.Properties.LiveId.eq(record.getLiveId())).limit(1).unique();
        // Reusing the old key makes insertOrReplace overwrite that row instead of adding a second
        // one.
        if (old != null) {
            record.setId(old.getId());
        }
        dao.insertOrReplace(record);
    }

    public List<StudyRecord_Live> queryStudyRecord(String userId) {
        return dao.queryBuilder().where(StudyRecord_LiveDao.Properties.UserId.eq(userId)).list();
    }
}
