/*
 * Persists LastLearningCGBJ records in one SQLite table keyed by a nullable Long id: a user id
 * string plus product, course, week, node and timestamp numbers. Each Properties ordinal is the
 * index that readEntity adds to offset, and one less than the parameter index in bindValues, so
 * the schema, binding and reading must change in step. The base class calls bindValues to write,
 * readEntity to build or refresh objects from cursor rows, and updateKeyAfterInsert after an
 * insert so that the entity carries its new key.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.LastLearningCGBJ;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_LEARNING_CGBJ".
 */
public class LastLearningCGBJDao extends AbstractDao<LastLearningCGBJ, Long> {

    public static final String TABLENAME = "LAST_LEARNING_CGBJ";

    /**
     * Properties of entity LastLearningCGBJ.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property Week = new Property(4, int.class, "week", false, "WEEK");
        public final static Property NodeId = new Property(5, long.class, "nodeId", false, "NODE_ID");
        public final static Property TimeStamp = new Property(6, long.class, "timeStamp", false, "TIME_STAMP");
    }

    public LastLearningCGBJDao(DaoConfig config) {
        super(config);
    }
    
    public LastLearningCGBJDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key and USER_ID may hold NULL. The five numeric columns are NOT NULL because
        // they come from primitive fields that always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_LEARNING_CGBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"WEEK\" INTEGER NOT NULL ," + // 4: week
                "\"NODE_ID\" INTEGER NOT NULL ," + // 5: nodeId
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 6: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_LEARNING_CGBJ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastLearningCGBJ entity) {
        // Resetting the parameters keeps a null Id or userId as NULL, rather than letting it
        // inherit the previous entity's value when the statement is reused.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive getters cannot return null, so these values are bound without checks. Each
        // parameter index is the ordinal plus one, so productId (ordinal 2) goes to parameter 3.
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        // week is an int that is widened to long for bindLong; it reads back through getInt.
        stmt.bindLong(5, entity.getWeek());
        stmt.bindLong(6, entity.getNodeId());
        stmt.bindLong(7, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LastLearningCGBJ entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getWeek());
        stmt.bindLong(6, entity.getNodeId());
        stmt.bindLong(7, entity.getTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LastLearningCGBJ readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading. The NOT NULL numeric columns
        // are read directly as long or int in ordinal order.
        LastLearningCGBJ entity = new LastLearningCGBJ( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // productId
            cursor.getLong(offset + 3), // courseId
            cursor.getInt(offset + 4), // week
            cursor.getLong(offset + 5), // nodeId
            cursor.getLong(offset + 6) // timeStamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LastLearningCGBJ entity, int offset) {
        // Overwrites every field of an existing instance from the row, so a cached entity can be
        // refreshed without creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setWeek(cursor.getInt(offset + 4));
        entity.setNodeId(cursor.getLong(offset + 5));
        entity.setTimeStamp(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LastLearningCGBJ entity, long rowId) {
        // rowId is the key that SQLite assigned on insert. Setting it here lets later updates and
        // deletes of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LastLearningCGBJ entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastLearningCGBJ entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity is not accepted. It
        // becomes true once an id exists, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
