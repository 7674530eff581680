/*
 * Maps StudyRecord objects to rows of the STUDY_RECORD table for greenDAO and back. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in both bindValues overloads
 * and the cursor offsets in readKey and both readEntity methods all describe the same seven
 * columns. Any column change must therefore be made in each of them together. A null id is left
 * unbound on insert so SQLite assigns the row id, and updateKeyAfterInsert writes that id back
 * into the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.StudyRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDY_RECORD".
 */
public class StudyRecordDao extends AbstractDao<StudyRecord, Long> {

    public static final String TABLENAME = "STUDY_RECORD";

    /**
     * Properties of entity StudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal n matches bind index n+1 and cursor column offset+n below; Id is ordinal 0,
         * so it binds at 1 and is read from offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Properties typed with long.class back primitive fields and get NOT NULL columns, while
         * the Long and String ones get nullable columns.
         */
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property LearningSubjectId = new Property(4, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property NodeId = new Property(5, long.class, "nodeId", false, "NODE_ID");
        public final static Property Process = new Property(6, String.class, "process", false, "PROCESS");
    }

    public StudyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public StudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it does nothing
        // on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ," + // 4: learningSubjectId
                "\"NODE_ID\" INTEGER NOT NULL ," + // 5: nodeId
                "\"PROCESS\" TEXT);"); // 6: process
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord entity) {
        // Clearing comes first because a null field below is simply skipped; only the clear makes
        // that slot NULL rather than a value left on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts as NULL, and since _id is an INTEGER PRIMARY KEY, SQLite then
        // assigns the row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // The four ids are primitives, so they are always bound and satisfy their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getLearningSubjectId());
        stmt.bindLong(6, entity.getNodeId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(7, process);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement; any
     * change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getLearningSubjectId());
        stmt.bindLong(6, entity.getNodeId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(7, process);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check makes a NULL key come back as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StudyRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; offset is where this entity's columns start
        // in the row, so with offset 4 the id comes from column 4 and process from column 10.
        StudyRecord entity = new StudyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // learningSubjectId
            cursor.getLong(offset + 5), // nodeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // process
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StudyRecord entity, int offset) {
        // Refills an existing entity in place from the same columns, and must read exactly what
        // the constructor version reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setLearningSubjectId(cursor.getLong(offset + 4));
        entity.setNodeId(cursor.getLong(offset + 5));
        entity.setProcess(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StudyRecord entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so hasKey turns true; a row inserted
        // as row id 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StudyRecord entity) {
        // Null-safe, unlike hasKey below, which calls getId() on its argument and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StudyRecord entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
