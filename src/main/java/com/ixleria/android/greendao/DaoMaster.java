/*
 * Describes a SQLite schema of thirty tables at version 23 and is where the app opens it. The
 * constructors register each DAO class with the greenDAO base class, which keeps one DaoConfig per
 * class in daoConfigMap. newSession hands that map and the wrapped database to a DaoSession, which
 * builds the DAOs the app works with. createAllTables and dropAllTables walk the same thirty DAOs
 * in the same order and only pass their flag on to each DAO's own DDL method. The nested helpers
 * tie these into Android's open-helper lifecycle: CreateTablesHelper builds the tables on first
 * open, and its two concrete subclasses differ only in how an older stored version is brought to
 * 23.
 */
package com.ixleria.android.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixleria.android.db.migration.MigrationManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 23): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left untouched; with false, its
        // CREATE statement fails. A new entity has to be added here, in dropAllTables and in the
        // constructor's registration list, or the tables created, the tables dropped and the DAOs
        // mapped stop matching.
        TaskEntityDao.createTable(db, ifNotExists);
        CustomNotifyDao.createTable(db, ifNotExists);
        CourseJsonContentDao.createTable(db, ifNotExists);
        CGBJHomeDBCacheDataDao.createTable(db, ifNotExists);
        CGBJModuleDao.createTable(db, ifNotExists);
        CGBJNodeDao.createTable(db, ifNotExists);
        ChuGuoModuleDao.createTable(db, ifNotExists);
        ChuGuoNodeDao.createTable(db, ifNotExists);
        CourseListDao.createTable(db, ifNotExists);
        GeneralCourseDao.createTable(db, ifNotExists);
        GeneralNodeDao.createTable(db, ifNotExists);
        KaoYanNode2018Dao.createTable(db, ifNotExists);
        IxleriaCourseDao.createTable(db, ifNotExists);
        IxleriaNodeDao.createTable(db, ifNotExists);
        IxleriaVideoPlayRecordDao.createTable(db, ifNotExists);
        LiveCourseDao.createTable(db, ifNotExists);
        NearestLiveDao.createTable(db, ifNotExists);
        PlayRecordDao.createTable(db, ifNotExists);
        ProductListDao.createTable(db, ifNotExists);
        SubjectProductDao.createTable(db, ifNotExists);
        UserIdCacheDataDao.createTable(db, ifNotExists);
        VideoProcessDao.createTable(db, ifNotExists);
        XuanXiuModelDao.createTable(db, ifNotExists);
        ZTCHomeDBCacheDataDao.createTable(db, ifNotExists);
        LastLearningDao.createTable(db, ifNotExists);
        LastLearningCGBJDao.createTable(db, ifNotExists);
        LiveParamsRequestParamsDao.createTable(db, ifNotExists);
        StudyRecordDao.createTable(db, ifNotExists);
        StudyRecord_LiveDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Dropping a table deletes its rows. With ifExists true, a table that is missing is
        // skipped instead of raising an SQL error, so the drop also works on a database where an
        // older version never created some of these tables.
        TaskEntityDao.dropTable(db, ifExists);
        CustomNotifyDao.dropTable(db, ifExists);
        CourseJsonContentDao.dropTable(db, ifExists);
        CGBJHomeDBCacheDataDao.dropTable(db, ifExists);
        CGBJModuleDao.dropTable(db, ifExists);
        CGBJNodeDao.dropTable(db, ifExists);
        ChuGuoModuleDao.dropTable(db, ifExists);
        ChuGuoNodeDao.dropTable(db, ifExists);
        CourseListDao.dropTable(db, ifExists);
        GeneralCourseDao.dropTable(db, ifExists);
        GeneralNodeDao.dropTable(db, ifExists);
        KaoYanNode2018Dao.dropTable(db, ifExists);
        IxleriaCourseDao.dropTable(db, ifExists);
        IxleriaNodeDao.dropTable(db, ifExists);
        IxleriaVideoPlayRecordDao.dropTable(db, ifExists);
        LiveCourseDao.dropTable(db, ifExists);
        NearestLiveDao.dropTable(db, ifExists);
        PlayRecordDao.dropTable(db, ifExists);
        ProductListDao.dropTable(db, ifExists);
        SubjectProductDao.dropTable(db, ifExists);
        UserIdCacheDataDao.dropTable(db, ifExists);
        VideoProcessDao.dropTable(db, ifExists);
        XuanXiuModelDao.dropTable(db, ifExists);
        ZTCHomeDBCacheDataDao.dropTable(db, ifExists);
        LastLearningDao.dropTable(db, ifExists);
        LastLearningCGBJDao.dropTable(db, ifExists);
        LiveParamsRequestParamsDao.dropTable(db, ifExists);
        StudyRecordDao.dropTable(db, ifExists);
        StudyRecord_LiveDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }
    
    /** Opens a new session with a session-scoped identity cache. */
    @Override
    public DaoSession newSession() {
        // With IdentityScopeType.Session, each DAO of the new session keeps the entities it loads
        // by key. Loading the same key twice through that session returns the same object until
        // clearAllCaches is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /** Opens a new session with the given identity scope type. */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None gives a session whose DAOs keep nothing, so two loads of
        // one key return two separate objects. Each call builds a new DaoSession with its own DAO
        // objects over the same db and config map.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Wraps the given SQLiteDatabase in a StandardDatabase.
     */
    public DaoMaster(SQLiteDatabase db) {
        // StandardDatabase adapts Android's SQLiteDatabase to greenDAO's Database interface so
        // both constructors share one path. Nothing in this class closes the database.
        this(new StandardDatabase(db));
    }

    /**
     * Registers all DAO classes for schema version 23.
     */
    public DaoMaster(Database db) {
        // This 23 must equal the version in CreateTablesHelper. registerDaoClass builds a
        // DaoConfig bound to db for each DAO class and stores it in daoConfigMap keyed by that
        // class. DaoSession looks each DAO up in that same map.
        super(db, 23);
        registerDaoClass(TaskEntityDao.class);
        registerDaoClass(CustomNotifyDao.class);
        registerDaoClass(CourseJsonContentDao.class);
        registerDaoClass(CGBJHomeDBCacheDataDao.class);
        registerDaoClass(CGBJModuleDao.class);
        registerDaoClass(CGBJNodeDao.class);
        registerDaoClass(ChuGuoModuleDao.class);
        registerDaoClass(ChuGuoNodeDao.class);
        registerDaoClass(CourseListDao.class);
        registerDaoClass(asDaoClass(GeneralCourseDao.class));
        registerDaoClass(asDaoClass(GeneralNodeDao.class));
        registerDaoClass(KaoYanNode2018Dao.class);
        registerDaoClass(IxleriaCourseDao.class);
        registerDaoClass(IxleriaNodeDao.class);
        registerDaoClass(IxleriaVideoPlayRecordDao.class);
        registerDaoClass(LiveCourseDao.class);
        registerDaoClass(NearestLiveDao.class);
        registerDaoClass(PlayRecordDao.class);
        registerDaoClass(ProductListDao.class);
        registerDaoClass(SubjectProductDao.class);
        registerDaoClass(UserIdCacheDataDao.class);
        registerDaoClass(VideoProcessDao.class);
        registerDaoClass(XuanXiuModelDao.class);
        registerDaoClass(ZTCHomeDBCacheDataDao.class);
        registerDaoClass(LastLearningDao.class);
        registerDaoClass(LastLearningCGBJDao.class);
        registerDaoClass(LiveParamsRequestParamsDao.class);
        registerDaoClass(StudyRecordDao.class);
        registerDaoClass(StudyRecord_LiveDao.class);
        registerDaoClass(UserDao.class);
    }
    
    /**
     * GeneralCourseDao and GeneralNodeDao extend the raw AbstractDao type, which registerDaoClass
     * does not accept without this unchecked cast. The DAO classes are unchanged at runtime.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends AbstractDao<?, ?>> asDaoClass(Class<?> daoClass) {
        return (Class<? extends AbstractDao<?, ?>>) daoClass;
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static abstract class CreateTablesHelper extends DatabaseOpenHelper {
        public CreateTablesHelper(Context context, String name) {
            // Android's open helper compares this 23 with the version stored in the database file.
            // A new file triggers onCreate; a file at an older version triggers onUpgrade with the
            // stored version and 23.
            super(context, name, 23);
        }
        public CreateTablesHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The factory is handed on to create query cursors. The version must match the other
            // constructor's.
            super(context, name, factory, 23);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 23");
            // Android calls onCreate for a file with no stored version, and DropAllUpgradeHelper
            // calls it right after dropping every table, so in both cases none of the tables exist
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade, then creates them again. */
    public static class DropAllUpgradeHelper extends CreateTablesHelper {
        public DropAllUpgradeHelper(Context context, String name) {
            super(context, name);
        }
        public DropAllUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Example: opening a file at version 21 deletes the rows of all thirty tables and
            // leaves an empty schema at 23.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping has to come first. onCreate(db) creates without ifNotExists, so a table still
            // present would make it fail.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * The helper the app opens its database with: creates all tables on a new database and, on
     * an upgrade, runs the migrations of MigrationManager for each version after oldVersion, so
     * stored rows are kept.
     */
    public static class OpenHelper extends CreateTablesHelper {
        /**
         * The constructors match DropAllUpgradeHelper's; only onUpgrade differs.
         */
        public OpenHelper(Context context, String name) {
            super(context, name);
        }
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrations");
            // Both version numbers are only passed on. Opening a version-20 file passes 20 and 23,
            // and the migrations are all that runs, since this path never calls createAllTables. A
            // table that first appears at 23 must therefore be created by a migration.
            MigrationManager.getInstance().migrate(db, oldVersion, newVersion);
        }
    }

}
