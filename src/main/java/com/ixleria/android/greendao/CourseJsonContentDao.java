/*
 * Maps CourseJsonContent objects to COURSE_JSON_CONTENT rows, each holding a user id, product id,
 * course id and a block of course content stored as text. AbstractDao creates statements and
 * cursors; this class only translates between them and entity fields in the fixed order id,
 * userId, productId, courseId, courseContent. The key is the SQLite row id: insert leaves it
 * unbound when null, and updateKeyAfterInsert stores the generated value on the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.CourseJsonContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_JSON_CONTENT".
 */
public class CourseJsonContentDao extends AbstractDao<CourseJsonContent, Long> {

    public static final String TABLENAME = "COURSE_JSON_CONTENT";

    /**
     * Properties of entity CourseJsonContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * productId is kept as a String here, while courseId is a primitive long, so the two are
         * bound and read in different ways.
         */
        public final static Property ProductId = new Property(2, String.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        /**
         * The content is stored as a single TEXT value; this DAO does not parse it.
         */
        public final static Property CourseContent = new Property(4, String.class, "courseContent", false, "COURSE_CONTENT");
    }

    public CourseJsonContentDao(DaoConfig config) {
        super(config);
    }
    
    public CourseJsonContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COURSE_ID is the only NOT NULL column besides the key. USER_ID, PRODUCT_ID and
        // COURSE_CONTENT all accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_JSON_CONTENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_ID\" TEXT," + // 2: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"COURSE_CONTENT\" TEXT);"); // 4: courseContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_JSON_CONTENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseJsonContent entity) {
        // Three of the five fields are nullable Strings that are skipped when null. Clearing first
        // makes each skipped parameter NULL for this entity, so no value carries over from a
        // previous use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }
        // courseId is a primitive, so it has no null case and is always bound at index 4.
        stmt.bindLong(4, entity.getCourseId());
 
        String courseContent = entity.getCourseContent();
        if (courseContent != null) {
            stmt.bindString(5, courseContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseJsonContent entity) {
        // Same logic as the DatabaseStatement overload, for Android's SQLiteStatement; keep both
        // in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }
        stmt.bindLong(4, entity.getCourseId());
 
        String courseContent = entity.getCourseContent();
        if (courseContent != null) {
            stmt.bindString(5, courseContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column at offset is _id. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CourseJsonContent readEntity(Cursor cursor, int offset) {
        // Each String column is checked with isNull so NULL becomes Java null. courseId is read
        // directly because the schema forbids NULL. With offset 0, courseContent comes from column
        // 4.
        CourseJsonContent entity = new CourseJsonContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productId
            cursor.getLong(offset + 3), // courseId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // courseContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseJsonContent entity, int offset) {
        // Refreshes an existing instance field by field, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setCourseContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CourseJsonContent entity, long rowId) {
        // The returned rowId becomes the entity's key value. It equals _id because that column is
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CourseJsonContent entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseJsonContent entity) {
        // A non-null id is what makes the base DAO treat the entity as already keyed.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
