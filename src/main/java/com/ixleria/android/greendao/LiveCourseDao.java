/*
 * Stores LiveCourse entities in one SQLite table: a nullable Long key, a user id, numeric product,
 * type, season and product-line values, a name, and a text column of course JSON. Properties fixes
 * each column's ordinal. bindValues writes parameter ordinal+1 and the readEntity methods read
 * cursor column offset+ordinal, so all three must stay in the same order. The base class calls
 * bindValues on insert or update, the readEntity methods on queries or refreshes, and
 * updateKeyAfterInsert to record the assigned id.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.LiveCourse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_COURSE".
 */
public class LiveCourseDao extends AbstractDao<LiveCourse, Long> {

    public static final String TABLENAME = "LIVE_COURSE";

    /**
     * Properties of entity LiveCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property LiveType = new Property(3, int.class, "liveType", false, "LIVE_TYPE");
        public final static Property SeasonId = new Property(4, long.class, "seasonId", false, "SEASON_ID");
        public final static Property ProductLine = new Property(5, long.class, "productLine", false, "PRODUCT_LINE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        /**
         * LiveCourseJson is a String property stored in a TEXT column; this DAO writes and reads
         * the string unchanged.
         */
        public final static Property LiveCourseJson = new Property(7, String.class, "liveCourseJson", false, "LIVE_COURSE_JSON");
    }

    public LiveCourseDao(DaoConfig config) {
        super(config);
    }
    
    public LiveCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID, NAME and LIVE_COURSE_JSON are nullable TEXT columns, while the four numeric
        // columns are NOT NULL because they come from primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"LIVE_TYPE\" INTEGER NOT NULL ," + // 3: liveType
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 4: seasonId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 5: productLine
                "\"NAME\" TEXT," + // 6: name
                "\"LIVE_COURSE_JSON\" TEXT);"); // 7: liveCourseJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveCourse entity) {
        // Clearing first makes every skipped nullable value bind as NULL instead of keeping the
        // previous entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        // liveType is an int widened to long for binding; it is read back with getInt at offset +
        // 3.
        stmt.bindLong(4, entity.getLiveType());
        stmt.bindLong(5, entity.getSeasonId());
        stmt.bindLong(6, entity.getProductLine());
 
        // A null name leaves parameter 7 NULL, and readEntity turns that back into null through
        // its isNull check at offset + 6.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String liveCourseJson = entity.getLiveCourseJson();
        if (liveCourseJson != null) {
            stmt.bindString(8, liveCourseJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveCourse entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getLiveType());
        stmt.bindLong(5, entity.getSeasonId());
        stmt.bindLong(6, entity.getProductLine());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String liveCourseJson = entity.getLiveCourseJson();
        if (liveCourseJson != null) {
            stmt.bindString(8, liveCourseJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveCourse readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, so argument n comes from offset + n. With
        // offset 3, for example, name is read from cursor column 9.
        LiveCourse entity = new LiveCourse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getInt(offset + 3), // liveType
            cursor.getLong(offset + 4), // seasonId
            cursor.getLong(offset + 5), // productLine
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // liveCourseJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LiveCourse entity, int offset) {
        // Fills an existing instance in place, with the same null checks as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setLiveType(cursor.getInt(offset + 3));
        entity.setSeasonId(cursor.getLong(offset + 4));
        entity.setProductLine(cursor.getLong(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLiveCourseJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LiveCourse entity, long rowId) {
        // Copies the SQLite-assigned row id onto the entity so that it now has a key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LiveCourse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveCourse entity) {
        // Requires a non-null entity and reports whether an id has been assigned yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
