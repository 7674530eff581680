package com.ixleria.android.db.migration;

import com.ixleria.android.db.upgrade.SchemaBeforeV20;

import org.greenrobot.greendao.database.Database;

/**
 * Schema version 19. No change specific to this version is known, so the step creates, with IF
 * NOT EXISTS, every table the schema has before version 20 (see SchemaBeforeV20). Running it on a
 * database that already has them changes nothing.
 */
public class MigrationV19 implements Migration {

    @Override
    public void migrate(Database db) {
        SchemaBeforeV20.createMissingTables(db);
    }
}
