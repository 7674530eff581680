/*
 * Maps IxleriaVideoPlayRecord objects to IXLERIA_VIDEO_PLAY_RECORD, whose only column is the _id
 * key. AbstractDao handles statements and cursors; this class binds the id when writing, reads it
 * back when loading, and after an insert copies the row id SQLite generated into the entity.
 * createTable and dropTable create and remove the one-column table.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.IxleriaVideoPlayRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IXLERIA_VIDEO_PLAY_RECORD".
 */
public class IxleriaVideoPlayRecordDao extends AbstractDao<IxleriaVideoPlayRecord, Long> {

    public static final String TABLENAME = "IXLERIA_VIDEO_PLAY_RECORD";

    /**
     * Properties of entity IxleriaVideoPlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The single mapped property. Ordinal 0 matches bind index 1 and cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public IxleriaVideoPlayRecordDao(DaoConfig config) {
        super(config);
    }
    
    public IxleriaVideoPlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // One INTEGER PRIMARY KEY column, so the key is SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"IXLERIA_VIDEO_PLAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IXLERIA_VIDEO_PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IxleriaVideoPlayRecord entity) {
        // Clearing before the conditional bind makes a null id reach SQLite as NULL, which
        // triggers automatic row id assignment.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IxleriaVideoPlayRecord entity) {
        // Identical logic to the DatabaseStatement overload, for SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column gives null; otherwise the long at offset is boxed.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IxleriaVideoPlayRecord readEntity(Cursor cursor, int offset) {
        // The constructor takes only the id. With offset 2, it is read from column 2.
        IxleriaVideoPlayRecord entity = new IxleriaVideoPlayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IxleriaVideoPlayRecord entity, int offset) {
        // Resets the id of an existing instance from the cursor, including to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IxleriaVideoPlayRecord entity, long rowId) {
        // Sets the generated row id on the entity so later updates and deletes can address the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IxleriaVideoPlayRecord entity) {
        // A null entity returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IxleriaVideoPlayRecord entity) {
        // Dereferences entity without a null check, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that these entities may be updated.
        return true;
    }
    
}
