/*
 * Maps LiveParamsRequestParams objects to the LIVE_PARAMS_REQUEST_PARAMS table. Each row has an
 * auto-assigned id, nullable userId, sep and mapJson text, and a required liveId integer. greenDAO
 * fills insert and update statements through bindValues and rebuilds objects from query cursors
 * through readEntity, and both follow the column order of createTable and the Properties ordinals.
 * The id SQLite generates is written back into the entity after an insert, so it serves as the key
 * for later updates and deletes.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.LiveParamsRequestParams;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LiveParamsRequestParamsDao extends AbstractDao<LiveParamsRequestParams, Long> {

    public static final String TABLENAME = "LIVE_PARAMS_REQUEST_PARAMS";

    /**
     * Properties of entity LiveParamsRequestParams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * liveId is an int in Java; bindValues widens it to long, and readEntity narrows it back
         * with getInt.
         */
        public final static Property LiveId = new Property(2, int.class, "liveId", false, "LIVE_ID");
        public final static Property Sep = new Property(3, String.class, "sep", false, "SEP");
        public final static Property MapJson = new Property(4, String.class, "mapJson", false, "MAP_JSON");
    }

    public LiveParamsRequestParamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse an id, even after the row with the highest id is
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_PARAMS_REQUEST_PARAMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 2: liveId
                "\"SEP\" TEXT," + // 3: sep
                "\"MAP_JSON\" TEXT);"); // 4: mapJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_PARAMS_REQUEST_PARAMS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the same indexes as the SQLiteStatement overload, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveParamsRequestParams entity) {
        // The statement is reused, so clearing first stops a null sep or mapJson from keeping the
        // string bound for the previous entity.
        stmt.clearBindings();

        Long Id = entity.getId();
        // When the id is null, parameter 1 stays NULL and SQLite picks the next id on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Always bound, because liveId is a primitive and its column is NOT NULL.
        stmt.bindLong(3, entity.getLiveId());

        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(4, sep);
        }

        String mapJson = entity.getMapJson();
        if (mapJson != null) {
            stmt.bindString(5, mapJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveParamsRequestParams entity) {
        // Same parameter indexes and null handling as the DatabaseStatement overload.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getLiveId());

        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(4, sep);
        }

        String mapJson = entity.getMapJson();
        if (mapJson != null) {
            stmt.bindString(5, mapJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of this entity's block; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveParamsRequestParams readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. For example, with offset 3, liveId comes from
        // column 5 and mapJson from column 7. Only the text and id columns are checked with
        // isNull, since liveId is NOT NULL.
        LiveParamsRequestParams entity = new LiveParamsRequestParams( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.getInt(offset + 2), // liveId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sep
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mapJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveParamsRequestParams entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, in the same column order
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiveId(cursor.getInt(offset + 2));
        entity.setSep(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveParamsRequestParams entity, long rowId) {
        // Copies the rowid returned by the insert into the entity, so later updates and deletes
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveParamsRequestParams entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(LiveParamsRequestParams entity) {
        // Dereferences the entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update and refresh calls for this entity type.
        return true;
    }

}
