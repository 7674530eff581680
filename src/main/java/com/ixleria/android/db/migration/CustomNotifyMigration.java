/*
 * Creates the CustomNotifyDao table; passing false omits IF NOT EXISTS, so it throws if the table
 * already exists.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.greendao.CustomNotifyDao;

import org.greenrobot.greendao.database.Database;

public class CustomNotifyMigration implements Migration {
    @Override
    public void migrate(Database db) {
        CustomNotifyDao.createTable(db, false);
    }
}
