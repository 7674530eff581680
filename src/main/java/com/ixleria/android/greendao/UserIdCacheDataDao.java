/*
 * Maps UserIdCacheData objects to the USER_ID_CACHE_DATA table. Each row has an id key, nullable
 * userId and jsonContent text, and a required dataType integer. greenDAO writes entities through
 * bindValues and rebuilds them through readEntity, using the column order shared by createTable
 * and the Properties ordinals. After an insert, the rowid is copied back into the entity as its
 * key.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.UserIdCacheData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserIdCacheDataDao extends AbstractDao<UserIdCacheData, Long> {

    public static final String TABLENAME = "USER_ID_CACHE_DATA";

    /**
     * Properties of entity UserIdCacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Query code refers to these two as Properties.userId and Properties.dataType, with the
         * lowercase names as they stand.
         */
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property dataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property JsonContent = new Property(3, String.class, "jsonContent", false, "JSON_CONTENT");
    }

    public UserIdCacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite may give a new row the id of a deleted row that had the
        // highest id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ID_CACHE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"JSON_CONTENT\" TEXT);"); // 3: jsonContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ID_CACHE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds the same indexes as the SQLiteStatement overload, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserIdCacheData entity) {
        // Clearing is needed because the statement is reused; otherwise a null userId or
        // jsonContent would keep the previous entity's string.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // dataType is a primitive int with a NOT NULL column, so it is always bound.
        stmt.bindLong(3, entity.getDataType());
 
        String jsonContent = entity.getJsonContent();
        if (jsonContent != null) {
            stmt.bindString(4, jsonContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserIdCacheData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getDataType());
 
        String jsonContent = entity.getJsonContent();
        if (jsonContent != null) {
            stmt.bindString(4, jsonContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserIdCacheData readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset. For example, with offset 4, dataType comes from
        // column 6 and jsonContent from column 7.
        UserIdCacheData entity = new UserIdCacheData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // jsonContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserIdCacheData entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setJsonContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserIdCacheData entity, long rowId) {
        // Writes the new rowid into the entity so later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserIdCacheData entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(UserIdCacheData entity) {
        // Dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update and refresh calls for this entity.
        return true;
    }
    
}
