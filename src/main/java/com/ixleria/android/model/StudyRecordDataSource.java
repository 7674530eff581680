package com.ixleria.android.model;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.StudyRecordDao;

import java.util.List;

/**
 * The user's study progress per course node, kept in the STUDY_RECORD table: one row per node.
 */
public class StudyRecordDataSource {
    private final StudyRecordDao dao = BaseApplication.getDaoSession().getStudyRecordDao();

    private List<StudyRecord> find(String userId, long userProductId, long courseId, long nodeId) {
        return dao.queryBuilder().where(StudyRecordDao.Properties.UserId.eq(userId),
                StudyRecordDao.Properties.UserProductId.eq(userProductId),
                StudyRecordDao.Properties.CourseId.eq(courseId),
                StudyRecordDao.Properties.NodeId.eq(nodeId)).list();
    }

    /** The node's record, or null when the node hasn't been studied. */
    public StudyRecord queryStudyRecord(String userId, long userProductId, long courseId, long nodeId) {
        List<StudyRecord> records = find(userId, userProductId, courseId, nodeId);
        return records.isEmpty() ? null : records.get(0);
    }

    /** Saves the record as its node's only one. */
    public void insert(StudyRecord record) {
        dao.deleteInTx(find(record.getUserId(), record.getUserProductId(), record.getCourseId(), record.getNodeId()));
        record.setId(null);
        dao.insert(record);
    }
}
