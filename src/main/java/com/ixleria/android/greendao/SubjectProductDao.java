/*
 * Maps SubjectProduct objects to the six-column SUBJECT_PRODUCT table for greenDAO and back. The
 * Properties ordinals, createTable's column list, the 1-based bind indexes in both bindValues
 * overloads and the offset-based reads in readKey and both readEntity methods must keep one column
 * order. Apart from the id, only subjectName may be NULL; the other four fields are primitives in
 * NOT NULL columns. updateKeyAfterInsert copies the row id SQLite assigns into the entity, which
 * getKey and hasKey then report.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.SubjectProduct;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBJECT_PRODUCT".
 */
public class SubjectProductDao extends AbstractDao<SubjectProduct, Long> {

    public static final String TABLENAME = "SUBJECT_PRODUCT";

    /**
     * Properties of entity SubjectProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n binds at n+1 and reads from offset+n, so SubjectName, ordinal 2, binds at 3
         * and reads from offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubjectId = new Property(1, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectName = new Property(2, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property ProductId = new Property(4, long.class, "productId", false, "PRODUCT_ID");
        /**
         * Process is an int in an INTEGER NOT NULL column here, unlike the TEXT PROCESS columns of
         * the two study record tables.
         */
        public final static Property Process = new Property(5, int.class, "process", false, "PROCESS");
    }

    public SubjectProductDao(DaoConfig config) {
        super(config);
    }
    
    public SubjectProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists selects CREATE TABLE IF NOT EXISTS, which does nothing when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 1: subjectId
                "\"SUBJECT_NAME\" TEXT," + // 2: subjectName
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 4: productId
                "\"PROCESS\" INTEGER NOT NULL );"); // 5: process
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectProduct entity) {
        // Clearing first makes a skipped null id or subjectName bind as NULL instead of a value
        // left over on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id inserts as NULL, and SQLite then assigns the INTEGER PRIMARY KEY itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSubjectId());
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(3, subjectName);
        }
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getProductId());
        // process is an int widened to long; it fills the last of the six positions.
        stmt.bindLong(6, entity.getProcess());
    }

    /**
     * Binds exactly as the DatabaseStatement overload, for a plain Android SQLiteStatement; keep
     * both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectProduct entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSubjectId());
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(3, subjectName);
        }
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getProductId());
        stmt.bindLong(6, entity.getProcess());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked so a NULL key becomes null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubjectProduct readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset, the index of this entity's first column in
        // the row; with offset 3, subjectName is read from column 5 and process from column 8.
        SubjectProduct entity = new SubjectProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // subjectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subjectName
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // productId
            cursor.getInt(offset + 5) // process
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubjectProduct entity, int offset) {
        // Refills an existing entity in place, with the same columns and types as the constructor
        // version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.getLong(offset + 1));
        entity.setSubjectName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setProductId(cursor.getLong(offset + 4));
        entity.setProcess(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubjectProduct entity, long rowId) {
        // The assigned row id, for example 15, becomes the entity's id, so hasKey then returns
        // true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubjectProduct entity) {
        // Null-safe, whereas hasKey calls getId() on its argument and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubjectProduct entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
