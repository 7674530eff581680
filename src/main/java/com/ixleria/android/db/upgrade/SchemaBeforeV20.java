/*
 * Brings a database of any earlier version up to the full set of tables it must have before
 * version 20, while leaving tables that already exist alone. createMissingTables first has each of
 * 22 DAOs create its own table through its generated createTable. It then builds the five tables
 * whose later columns must stay absent with createWithoutLaterColumns, which reads the DAO's
 * Properties class by reflection and writes its own statement. Every statement uses IF NOT EXISTS,
 * so the migration steps that call it can each run it again without touching existing tables or
 * their rows.
 */
package com.ixleria.android.db.upgrade;

import com.ixleria.android.greendao.CGBJHomeDBCacheDataDao;
import com.ixleria.android.greendao.CGBJModuleDao;
import com.ixleria.android.greendao.CGBJNodeDao;
import com.ixleria.android.greendao.ChuGuoModuleDao;
import com.ixleria.android.greendao.ChuGuoNodeDao;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.greendao.CourseListDao;
import com.ixleria.android.greendao.GeneralCourseDao;
import com.ixleria.android.greendao.GeneralNodeDao;
import com.ixleria.android.greendao.IxleriaCourseDao;
import com.ixleria.android.greendao.IxleriaNodeDao;
import com.ixleria.android.greendao.IxleriaVideoPlayRecordDao;
import com.ixleria.android.greendao.KaoYanNode2018Dao;
import com.ixleria.android.greendao.LastLearningCGBJDao;
import com.ixleria.android.greendao.LastLearningDao;
import com.ixleria.android.greendao.LiveCourseDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.greendao.PlayRecordDao;
import com.ixleria.android.greendao.ProductListDao;
import com.ixleria.android.greendao.StudyRecordDao;
import com.ixleria.android.greendao.StudyRecord_LiveDao;
import com.ixleria.android.greendao.SubjectProductDao;
import com.ixleria.android.greendao.TaskEntityDao;
import com.ixleria.android.greendao.UserDao;
import com.ixleria.android.greendao.VideoProcessDao;
import com.ixleria.android.greendao.XuanXiuModelDao;
import com.ixleria.android.greendao.ZTCHomeDBCacheDataDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tables a database has before schema version 20.
 *
 * Versions 20, 21 and 23 create CUSTOM_NOTIFY, USER_ID_CACHE_DATA and LIVE_PARAMS_REQUEST_PARAMS
 * without IF NOT EXISTS, so those tables must not exist yet. Versions 21 and 22 add columns to
 * LAST_LEARNING, LAST_LEARNING_CGBJ, USER, GENERAL_COURSE and GENERAL_NODE, so those five are
 * created here without the added columns. Every other table is created as its DAO defines it.
 */
public final class SchemaBeforeV20 {

    /** Columns that MigrationV21 (UserIdCacheMigration) and V22 (UserSummaryMigration) add. */
    private static final List<String> COLUMNS_ADDED_LATER = Arrays.asList(
            "TIME_STAMP", "BIND_WE_CHAT_NAME", "BIND_QQNAME", "BIND_BAI_DU_NAME", "BIND_SINA_NAME",
            "IS_XUAN_XIU_KE", "LEARNING_SUMMARY_URL", "WX_STATUS", "REGISTER_TIME", "NEED_LEARNING_SUMMARY");

    /**
     * Only static members, so the class is never instantiated.
     */
    private SchemaBeforeV20() {
    }

    /** Creates every table of the pre-20 schema that the database does not have yet. */
    public static void createMissingTables(Database db) {
        // The true argument is greenDAO's ifNotExists flag, which makes each call a no-op when its
        // table is already there.
        TaskEntityDao.createTable(db, true);
        CourseJsonContentDao.createTable(db, true);
        CGBJHomeDBCacheDataDao.createTable(db, true);
        CGBJModuleDao.createTable(db, true);
        CGBJNodeDao.createTable(db, true);
        ChuGuoModuleDao.createTable(db, true);
        ChuGuoNodeDao.createTable(db, true);
        CourseListDao.createTable(db, true);
        KaoYanNode2018Dao.createTable(db, true);
        IxleriaCourseDao.createTable(db, true);
        IxleriaNodeDao.createTable(db, true);
        IxleriaVideoPlayRecordDao.createTable(db, true);
        LiveCourseDao.createTable(db, true);
        NearestLiveDao.createTable(db, true);
        PlayRecordDao.createTable(db, true);
        ProductListDao.createTable(db, true);
        SubjectProductDao.createTable(db, true);
        VideoProcessDao.createTable(db, true);
        XuanXiuModelDao.createTable(db, true);
        ZTCHomeDBCacheDataDao.createTable(db, true);
        StudyRecordDao.createTable(db, true);
        StudyRecord_LiveDao.createTable(db, true);

        // When one of these five tables already exists, IF NOT EXISTS keeps it exactly as it is,
        // including any columns that later versions added.
        createWithoutLaterColumns(db, LastLearningDao.TABLENAME, LastLearningDao.Properties.class);
        createWithoutLaterColumns(db, LastLearningCGBJDao.TABLENAME, LastLearningCGBJDao.Properties.class);
        createWithoutLaterColumns(db, UserDao.TABLENAME, UserDao.Properties.class);
        createWithoutLaterColumns(db, GeneralCourseDao.TABLENAME, GeneralCourseDao.Properties.class);
        createWithoutLaterColumns(db, GeneralNodeDao.TABLENAME, GeneralNodeDao.Properties.class);
    }

    /**
     * CREATE TABLE IF NOT EXISTS from a DAO's Properties, in ordinal order, leaving out
     * COLUMNS_ADDED_LATER. Column types follow the DAOs' own createTable: TEXT for strings,
     * INTEGER for whole numbers and booleans, REAL for decimals, NOT NULL for primitives.
     */
    static void createWithoutLaterColumns(Database db, String table, Class<?> propertiesClass) {
        // Only static fields whose type is exactly Property are collected; greenDAO generates them
        // as public static, so field.get(null) can read them without an instance.
        List<Property> properties = new ArrayList<>();
        try {
            for (Field field : propertiesClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    properties.add((Property) field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            // An unreadable field stops the whole migration instead of producing a table with a
            // missing column.
            throw new IllegalStateException(e);
        }
        // getDeclaredFields gives no fixed order, so each property is placed at the slot given by
        // its ordinal. For example, fields read in ordinal order 2, 0, 1 land in slots 2, 0, 1.
        // Ordinals must run from 0 to n-1, each used once.
        Property[] ordered = new Property[properties.size()];
        for (Property property : properties) {
            ordered[property.ordinal] = property;
        }
        // The table name is double-quoted in the same way greenDAO's own createTable quotes it.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        // The comma is written before every column except the first one actually emitted. This way
        // a skipped column leaves no stray comma, for example when the first property is itself in
        // COLUMNS_ADDED_LATER.
        boolean first = true;
        for (Property property : ordered) {
            if (COLUMNS_ADDED_LATER.contains(property.columnName)) {
                continue;
            }
            if (!first) {
                sql.append(',');
            }
            first = false;
            sql.append('"').append(property.columnName).append("\" ");
            // A String key becomes TEXT PRIMARY KEY NOT NULL. Any other key becomes INTEGER
            // PRIMARY KEY, which SQLite makes an alias of the rowid.
            if (property.primaryKey) {
                sql.append(property.type == String.class ? "TEXT PRIMARY KEY NOT NULL" : "INTEGER PRIMARY KEY");
            } else {
                sql.append(columnType(property.type));
            }
        }
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * The checks run in order. Primitive double and float must be caught before isPrimitive, or
     * they would become INTEGER NOT NULL. Primitives such as long or boolean get INTEGER NOT NULL,
     * and any other object type, such as Long, Boolean or Date, gets plain INTEGER.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == double.class || type == float.class) {
            return "REAL NOT NULL";
        } else if (type == Double.class || type == Float.class) {
            return "REAL";
        } else if (type.isPrimitive()) {
            return "INTEGER NOT NULL";
        } else {
            return "INTEGER";
        }
    }
}
