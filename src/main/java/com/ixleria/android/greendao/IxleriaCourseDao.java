/*
 * Maps IxleriaCourse objects to the three-column IXLERIA_COURSE table (id, serviceId, name)
 * through greenDAO's AbstractDao. The base class calls bindValues when writing and readKey and
 * readEntity when reading. After an insert, updateKeyAfterInsert copies the SQLite row id into the
 * entity. Every method here uses the same column positions, so a schema change must touch the
 * Properties ordinals, createTable, both bindValues overloads and both readEntity methods.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.IxleriaCourse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IXLERIA_COURSE".
 */
public class IxleriaCourseDao extends AbstractDao<IxleriaCourse, Long> {

    public static final String TABLENAME = "IXLERIA_COURSE";

    /**
     * Properties of entity IxleriaCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * serviceId is a primitive long in a NOT NULL column, so it is never null either in the
         * entity or in the table.
         */
        public final static Property ServiceId = new Property(1, long.class, "serviceId", false, "SERVICE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public IxleriaCourseDao(DaoConfig config) {
        super(config);
    }
    
    public IxleriaCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY makes the key the SQLite row id, which is filled in
        // automatically when no id is given.
        db.execSQL("CREATE TABLE " + constraint + "\"IXLERIA_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVICE_ID\" INTEGER NOT NULL ," + // 1: serviceId
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IXLERIA_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IxleriaCourse entity) {
        // Clearing old bindings matters because the id and name bindings are skipped when those
        // fields are null; skipped parameters then read as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, even when the value is 0, because a primitive long has no null state.
        stmt.bindLong(2, entity.getServiceId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IxleriaCourse entity) {
        // Matches the DatabaseStatement overload line for line, for Android's SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getServiceId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the cursor, which holds _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IxleriaCourse readEntity(Cursor cursor, int offset) {
        // With offset 0, the columns are read as id from 0, serviceId from 1 and name from 2. Only
        // id and name are checked for NULL.
        IxleriaCourse entity = new IxleriaCourse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // serviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IxleriaCourse entity, int offset) {
        // Updates an existing object in place from the same three column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IxleriaCourse entity, long rowId) {
        // Stores the generated row id on the entity and returns it as the key the base class
        // records.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IxleriaCourse entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IxleriaCourse entity) {
        // Keyed means the id is non-null, either set by the caller or filled in by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
