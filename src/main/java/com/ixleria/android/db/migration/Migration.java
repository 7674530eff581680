package com.ixleria.android.db.migration;

import org.greenrobot.greendao.database.Database;

/**
 * One schema step: changes a database of the previous version into the version the step is
 * registered for in MigrationManager.
 */
public interface Migration {

    void migrate(Database db);
}
