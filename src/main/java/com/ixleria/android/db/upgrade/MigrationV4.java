package com.ixleria.android.db.upgrade;

import com.ixleria.android.db.migration.Migration;

import org.greenrobot.greendao.database.Database;

/**
 * Schema version 4. No change specific to this version is known, so the step creates, with IF
 * NOT EXISTS, every table the schema has before version 20 (see SchemaBeforeV20). Running it on a
 * database that already has them changes nothing.
 */
public class MigrationV4 implements Migration {

    @Override
    public void migrate(Database db) {
        SchemaBeforeV20.createMissingTables(db);
    }
}
