/*
 * A greenDAO DAO mapping CGBJModule to a three-column table: _id, SUBJECT_ID and SUBJECT_NAME.
 * Column positions 0 to 2 line up with the Property ordinals, the statement parameters 1 to 3 and
 * the cursor offsets offset+0 to offset+2; changing one means changing all of them. bindValues
 * writes an entity into insert and update statements. readEntity builds or refills one from a
 * cursor. updateKeyAfterInsert stores the row id SQLite assigned.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.CGBJModule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CGBJMODULE".
 */
public class CGBJModuleDao extends AbstractDao<CGBJModule, Long> {

    public static final String TABLENAME = "CGBJMODULE";

    /**
     * Properties of entity CGBJModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so it always has a value; it matches the NOT NULL column.
         */
        public final static Property SubjectId = new Property(1, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectName = new Property(2, String.class, "subjectName", false, "SUBJECT_NAME");
    }

    public CGBJModuleDao(DaoConfig config) {
        super(config);
    }
    
    public CGBJModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SUBJECT_ID is NOT NULL; _id is filled by SQLite when left NULL, and SUBJECT_NAME
        // may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CGBJMODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 1: subjectId
                "\"SUBJECT_NAME\" TEXT);"); // 2: subjectName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CGBJMODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CGBJModule entity) {
        // Clearing first makes every skipped nullable parameter bind as NULL rather than keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, because a primitive can never be null; a subject with no id is stored as
        // 0.
        stmt.bindLong(2, entity.getSubjectId());
 
        String subjectName = entity.getSubjectName();
        // A null name leaves parameter 3 cleared, so the column gets NULL.
        if (subjectName != null) {
            stmt.bindString(3, subjectName);
        }
    }

    /**
     * Raw-SQLiteStatement twin of the method above; the two must bind the same parameters at the
     * same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CGBJModule entity) {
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CGBJModule readEntity(Cursor cursor, int offset) {
        // The argument order (id, subjectId, subjectName) must match CGBJModule's constructor. The
        // nullable columns are null-checked, but SUBJECT_ID is not, since the schema forbids NULL
        // there.
        CGBJModule entity = new CGBJModule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // subjectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // subjectName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CGBJModule entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.getLong(offset + 1));
        entity.setSubjectName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CGBJModule entity, long rowId) {
        // The SQLite row id becomes the entity's id after an insert, so later updates and deletes
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CGBJModule entity) {
        if(entity != null) {
            // Returns null for a null entity, whereas hasKey below would throw on one.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CGBJModule entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update rows in place and refill entities it has already loaded.
        return true;
    }
    
}
