/*
 * Stores one CourseList row per user in COURSE_LIST, keyed by the String userId, with the course
 * list held as a single TEXT value. Unlike the Long-keyed DAOs, the key here is a user-supplied
 * text primary key, not the SQLite row id. So updateKeyAfterInsert ignores the generated rowId,
 * and userId has to be set before the entity is written.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.CourseList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_LIST".
 */
public class CourseListDao extends AbstractDao<CourseList, String> {

    public static final String TABLENAME = "COURSE_LIST";

    /**
     * Properties of entity CourseList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A String primary key. The flag true marks it as the key, and the column is USER_ID
         * instead of _id.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property CourseListJson = new Property(1, String.class, "courseListJson", false, "COURSE_LIST_JSON");
    }

    public CourseListDao(DaoConfig config) {
        super(config);
    }
    
    public CourseListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_LIST\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"COURSE_LIST_JSON\" TEXT);"); // 1: courseListJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseList entity) {
        // Clearing makes a skipped null field NULL for this row. For userId, a NULL makes the
        // insert fail under the NOT NULL constraint.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String courseListJson = entity.getCourseListJson();
        if (courseListJson != null) {
            stmt.bindString(2, courseListJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseList entity) {
        // Same two bindings as the DatabaseStatement overload, for SQLiteStatement.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String courseListJson = entity.getCourseListJson();
        if (courseListJson != null) {
            stmt.bindString(2, courseListJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first column, offset 0 relative to this entity's
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CourseList readEntity(Cursor cursor, int offset) {
        // Only two columns exist. With offset 4, userId is column 4 and courseListJson is column
        // 5.
        CourseList entity = new CourseList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // courseListJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseList entity, int offset) {
        // Refills an existing instance. A NULL in either column sets that field to null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseListJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CourseList entity, long rowId) {
        // rowId is not used, because the key is userId and not the SQLite row id. The entity
        // already carries its key, so nothing is written back.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(CourseList entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseList entity) {
        // An entity has a key only when userId is set. An entity without one cannot be inserted,
        // given the NOT NULL constraint.
        return entity.getUserId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
