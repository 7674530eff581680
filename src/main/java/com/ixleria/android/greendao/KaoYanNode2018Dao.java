/*
 * Maps KaoYanNode2018 entities to a SQLite table whose only column is an INTEGER primary key, on
 * top of greenDAO's AbstractDao. createTable and dropTable manage the schema. The base class calls
 * bindValues to write a row, readKey and readEntity to turn cursor rows into objects, and
 * updateKeyAfterInsert to copy the new row id back onto the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.KaoYanNode2018;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KAO_YAN_NODE2018".
 */
public class KaoYanNode2018Dao extends AbstractDao<KaoYanNode2018, Long> {

    public static final String TABLENAME = "KAO_YAN_NODE2018";

    /**
     * Properties of entity KaoYanNode2018.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the offset added in readKey and readEntity and the column's position in
         * createTable, so these must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public KaoYanNode2018Dao(DaoConfig config) {
        super(config);
    }
    
    public KaoYanNode2018Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS lets a repeated call on a database that already has the table
        // succeed instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KAO_YAN_NODE2018\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KAO_YAN_NODE2018\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KaoYanNode2018 entity) {
        // Clearing first means an entity without an id leaves parameter 1 NULL, so SQLite assigns
        // a new rowid instead of reusing the value from the previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KaoYanNode2018 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; a NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public KaoYanNode2018 readEntity(Cursor cursor, int offset) {
        KaoYanNode2018 entity = new KaoYanNode2018( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KaoYanNode2018 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(KaoYanNode2018 entity, long rowId) {
        // rowId is the key the insert produced, for example 42 when the id was left NULL. It is
        // stored on the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(KaoYanNode2018 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KaoYanNode2018 entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
