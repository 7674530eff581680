/*
 * Wraps greenDAO's TaskEntityDao behind one shared instance, fetching the DAO from the
 * application's DaoSession on each call. Every method is synchronized on that instance, so reads
 * and writes from different threads don't interleave.
 */
package com.ixleria.android.im.download;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.TaskEntityDao;

import java.util.List;

/**
 * The study-file download records (table study_file_download_status), looked up by task id.
 */
public class DaoManager {

    private static final DaoManager INSTANCE = new DaoManager();

    public static DaoManager instance() {
        return INSTANCE;
    }

    private TaskEntityDao dao() {
        return BaseApplication.getDaoSession().getTaskEntityDao();
    }

    public synchronized TaskEntity queryWidthId(String taskId) {
        List<TaskEntity> list = dao().queryBuilder()
                .where(TaskEntityDao.Properties.TaskId.eq(taskId)).limit(1).list();
        // At most one row is read, and no match gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<TaskEntity> queryAll() {
        return dao().loadAll();
    }

    public synchronized void insertOrReplace(TaskEntity entity) {
        dao().insertOrReplace(entity);
    }

    public synchronized void update(TaskEntity entity) {
        // An entity from TaskEntity.Builder has no row id. update then borrows the id of the
        // stored row with the same task id, and skips the write if no such row exists, so update
        // never inserts.
        if (entity.getId() == null) {
            TaskEntity stored = queryWidthId(entity.getTaskId());
            if (stored == null) {
                return;
            }
            entity.setId(stored.getId());
        }
        dao().update(entity);
    }

    public synchronized void delete(TaskEntity entity) {
        dao().delete(entity);
    }
}
