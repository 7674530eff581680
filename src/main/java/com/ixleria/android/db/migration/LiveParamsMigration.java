/*
 * Creates the table behind LiveParamsRequestParamsDao; with false, greenDAO omits IF NOT EXISTS,
 * so an existing table makes it throw.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.greendao.LiveParamsRequestParamsDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库迁移
 */
public class LiveParamsMigration implements Migration {
    @Override
    public void migrate(Database db) {
        LiveParamsRequestParamsDao.createTable(db, false);
    }
}
