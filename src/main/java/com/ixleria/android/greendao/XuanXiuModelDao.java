/*
 * Maps XuanXiuModel objects to the XUAN_XIU_MODEL table through greenDAO's AbstractDao; the table
 * holds only an _id INTEGER PRIMARY KEY column. The id's ordinal 0 gives bind index 1 in both
 * bindValues overloads and cursor column offset + 0 in the read methods. On insert a null id is
 * left unbound, SQLite assigns the rowid, and updateKeyAfterInsert writes it back into the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.XuanXiuModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "XUAN_XIU_MODEL".
 */
public class XuanXiuModelDao extends AbstractDao<XuanXiuModel, Long> {

    public static final String TABLENAME = "XUAN_XIU_MODEL";

    /**
     * Properties of entity XuanXiuModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public XuanXiuModelDao(DaoConfig config) {
        super(config);
    }
    
    public XuanXiuModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added so repeat calls do not fail on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"XUAN_XIU_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XUAN_XIU_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XuanXiuModel entity) {
        // Clearing first matters because the statement is reused: a null id must go in as NULL,
        // not as the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, XuanXiuModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a missing key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public XuanXiuModel readEntity(Cursor cursor, int offset) {
        XuanXiuModel entity = new XuanXiuModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, XuanXiuModel entity, int offset) {
        // Overwrites the existing instance's id in place, using the same offset rule as the other
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(XuanXiuModel entity, long rowId) {
        // _id aliases SQLite's rowid, so the row id from the insert is the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(XuanXiuModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(XuanXiuModel entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
