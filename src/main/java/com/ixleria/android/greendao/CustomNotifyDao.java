/*
 * Maps CustomNotify objects to rows of the CUSTOM_NOTIFY table for greenDAO's AbstractDao, using
 * the same scheme as CGBJNodeDao. Each Properties ordinal is the column's position in createTable
 * and its cursor position after offset, and is one less than its bind index. The Long id and the
 * four String fields are nullable columns: they are skipped when null on write and returned as
 * null on read. time and imNoticeType are NOT NULL, and the id is the row key, filled from
 * SQLite's row id after an insert.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.im.uikit.business.recent.model.CustomNotify;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_NOTIFY".
 */
public class CustomNotifyDao extends AbstractDao<CustomNotify, Long> {

    public static final String TABLENAME = "CUSTOM_NOTIFY";

    /**
     * Properties of entity CustomNotify.
     */
    public static class Properties {
        /**
         * Id is the only property with the primary-key flag; its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        /**
         * Stored as a primitive long in an INTEGER column, so ordering by time compares numbers.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * Holds JSON as plain text; this DAO stores and returns the string without parsing it.
         */
        public final static Property CustomNotificationJson = new Property(5, String.class, "customNotificationJson", false, "CUSTOM_NOTIFICATION_JSON");
        public final static Property ImNoticeType = new Property(6, int.class, "imNoticeType", false, "IM_NOTICE_TYPE");
    }

    public CustomNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing; with false the statement
        // fails on it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order 0 to 6, which the readEntity offsets depend on; _id
        // as INTEGER PRIMARY KEY lets SQLite assign the value when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_NOTIFY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"CONTENT\" TEXT," + // 4: content
                "\"CUSTOM_NOTIFICATION_JSON\" TEXT," + // 5: customNotificationJson
                "\"IM_NOTICE_TYPE\" INTEGER NOT NULL );"); // 6: imNoticeType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; dropping deletes all stored
        // notifications.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_NOTIFY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomNotify entity) {
        // Resets every slot to NULL first, because null strings below are not bound and a reused
        // statement would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite picks the row id and updateKeyAfterInsert copies it
        // back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        // time is primitive, so it is always bound, at index 4 for ordinal 3.
        stmt.bindLong(4, entity.getTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String customNotificationJson = entity.getCustomNotificationJson();
        if (customNotificationJson != null) {
            stmt.bindString(6, customNotificationJson);
        }
        stmt.bindLong(7, entity.getImNoticeType());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomNotify entity) {
        // Binds the same values in the same order as the DatabaseStatement overload above; a
        // change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        stmt.bindLong(4, entity.getTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String customNotificationJson = entity.getCustomNotificationJson();
        if (customNotificationJson != null) {
            stmt.bindString(6, customNotificationJson);
        }
        stmt.bindLong(7, entity.getImNoticeType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read at offset; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomNotify readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the column order; with offset 0,
        // content comes from column 4.
        CustomNotify entity = new CustomNotify(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customNotificationJson
            cursor.getInt(offset + 6) // imNoticeType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomNotify entity, int offset) {
        // Overwrites every field of an existing object, using the same offsets and null checks as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomNotificationJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImNoticeType(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomNotify entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomNotify entity) {
        // Returns null for a null entity, while hasKey below requires a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(CustomNotify entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao the entity can be changed in place through its setters.
        return true;
    }
}
