/*
 * Adds four columns to USER; SQLite gives existing rows each column's default, and each statement
 * throws if its column already exists.
 */
package com.ixleria.android.db.migration;

import org.greenrobot.greendao.database.Database;

/*****
 * 学习报告相关的数据库表
 */
public class UserSummaryMigration implements Migration {
    @Override
    public void migrate(Database db) {
        db.execSQL("ALTER TABLE USER ADD LEARNING_SUMMARY_URL TEXT default ''");
        db.execSQL("ALTER TABLE USER ADD WX_STATUS INTEGER default '-1'");
        db.execSQL("ALTER TABLE USER ADD  REGISTER_TIME TEXT default ''");
        db.execSQL("ALTER TABLE USER ADD  NEED_LEARNING_SUMMARY INTEGER default false");
    }
}
