/*
 * Maps each schema version to the Migration that upgrades to it, filled once in the constructor. A
 * caller passes the old and new versions to migrate, which runs each registered step in version
 * order on the same Database.
 */
package com.ixleria.android.db.migration;

import org.greenrobot.greendao.database.Database;

import java.util.HashMap;

public class MigrationManager {

    /**
     * Keyed by the version a step upgrades to; versions 1 and 3 have no entry, so migrate skips
     * them.
     */
    private HashMap<Integer, Migration> migrations = new HashMap<>();

    public static MigrationManager getInstance() {
        return SingletonHolder.instance;
    }

    public MigrationManager() {
        registerMigrations();
    }

    private void registerMigrations() {
        migrations.put(2, new com.ixleria.android.db.upgrade.MigrationV2());
        migrations.put(4, new com.ixleria.android.db.upgrade.MigrationV4());
        migrations.put(5, new com.ixleria.android.db.upgrade.MigrationV5());
        migrations.put(6, new com.ixleria.android.db.upgrade.MigrationV6());

        migrations.put(7, new com.ixleria.android.db.upgrade.MigrationV7());


        migrations.put(8, new com.ixleria.android.db.upgrade.MigrationV8());
        migrations.put(9, new com.ixleria.android.db.upgrade.MigrationV9());

        migrations.put(10, new com.ixleria.android.db.upgrade.MigrationV10());
        migrations.put(11, new com.ixleria.android.db.upgrade.MigrationV11());

        migrations.put(12, new com.ixleria.android.db.upgrade.MigrationV12());
        
        migrations.put(13, new com.ixleria.android.db.upgrade.MigrationV13());

        // From here the classes are named without a package, so they come from this package rather
        // than db.upgrade.
        migrations.put(14, new MigrationV14());

        migrations.put(15, new MigrationV15());
        migrations.put(16, new MigrationV16());


        migrations.put(17, new MigrationV17());

        migrations.put(18, new MigrationV18());

        migrations.put(19, new MigrationV19());

        migrations.put(20, new CustomNotifyMigration());

        migrations.put(21, new UserIdCacheMigration());
        
        migrations.put(22, new UserSummaryMigration());

        migrations.put(23, new LiveParamsMigration());
    }

    /**
     * Returns the live map, not a copy, so changes by a caller alter what migrate runs.
     */
    public HashMap<Integer, Migration> getMigrations() {
        return migrations;
    }

    /**
     * Runs, in order, the migration registered for each version after oldVersion up to
     * newVersion. Versions without an entry are skipped.
     */
    public void migrate(Database db, int oldVersion, int newVersion) {
        // Upgrading from 19 to 22 runs steps 20, 21 and 22; if oldVersion is not below newVersion
        // nothing runs.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            Migration migration = migrations.get(version);
            if (migration != null) {
                migration.migrate(db);
            }
        }
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final MigrationManager instance = new MigrationManager();
    }
}
