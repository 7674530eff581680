/*
 * Creates the user-id cache table, then adds columns to five existing tables, with each default
 * filling the rows already present.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.greendao.UserIdCacheDataDao;

import org.greenrobot.greendao.database.Database;

public class UserIdCacheMigration implements Migration {

    @Override
    public void migrate(Database db) {
        UserIdCacheDataDao.createTable(db, false);
        // Columns are added without a declared type, which SQLite allows; each ALTER throws if its
        // column already exists, so this step must run only once.
        db.execSQL("ALTER TABLE LAST_LEARNING ADD TIME_STAMP default '0'");
        db.execSQL("ALTER TABLE LAST_LEARNING_CGBJ ADD TIME_STAMP default '0'");

        db.execSQL("ALTER TABLE USER ADD BIND_WE_CHAT_NAME default ''");
        db.execSQL("ALTER TABLE USER ADD BIND_QQNAME default ''");
        db.execSQL("ALTER TABLE USER ADD BIND_BAI_DU_NAME default ''");
        db.execSQL("ALTER TABLE USER ADD BIND_SINA_NAME default ''");

        db.execSQL("ALTER TABLE GENERAL_COURSE ADD IS_XUAN_XIU_KE default '0'");

        db.execSQL("ALTER TABLE GENERAL_NODE ADD IS_XUAN_XIU_KE default '0'");
    }
}
