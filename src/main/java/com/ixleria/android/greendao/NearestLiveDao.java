/*
 * Persists NearestLive entries in a SQLite table of fifteen columns: a nullable Long key, user and
 * product identifiers, a season, group and live id, live and teacher names, a consumer type, start
 * and end times, a status and a push flag. Properties assigns each column an ordinal. bindValues
 * uses ordinal+1 as the parameter index and the readEntity methods read offset+ordinal, so
 * reordering one breaks the others. The base class calls bindValues on writes, readKey or
 * readEntity on reads, and updateKeyAfterInsert after an insert to store the generated id.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.NearestLive;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEAREST_LIVE".
 */
public class NearestLiveDao extends AbstractDao<NearestLive, Long> {

    public static final String TABLENAME = "NEAREST_LIVE";

    /**
     * Properties of entity NearestLive.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property LiveType = new Property(3, int.class, "liveType", false, "LIVE_TYPE");
        public final static Property SeasonId = new Property(4, long.class, "seasonId", false, "SEASON_ID");
        public final static Property ProductLine = new Property(5, long.class, "productLine", false, "PRODUCT_LINE");
        public final static Property LiveGroupId = new Property(6, long.class, "liveGroupId", false, "LIVE_GROUP_ID");
        public final static Property LiveId = new Property(7, long.class, "liveId", false, "LIVE_ID");
        public final static Property LiveName = new Property(8, String.class, "liveName", false, "LIVE_NAME");
        public final static Property TeacherName = new Property(9, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property ConsumerType = new Property(10, int.class, "consumerType", false, "CONSUMER_TYPE");
        public final static Property StartTime = new Property(11, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(12, long.class, "endTime", false, "END_TIME");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        /**
         * isPush is a boolean property held in an INTEGER column, because SQLite has no separate
         * boolean storage type.
         */
        public final static Property IsPush = new Property(14, boolean.class, "isPush", false, "IS_PUSH");
    }

    public NearestLiveDao(DaoConfig config) {
        super(config);
    }
    
    public NearestLiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key, USER_ID, LIVE_NAME and TEACHER_NAME may be NULL. Every other column is NOT
        // NULL because it comes from a primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"NEAREST_LIVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"LIVE_TYPE\" INTEGER NOT NULL ," + // 3: liveType
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 4: seasonId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 5: productLine
                "\"LIVE_GROUP_ID\" INTEGER NOT NULL ," + // 6: liveGroupId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 7: liveId
                "\"LIVE_NAME\" TEXT," + // 8: liveName
                "\"TEACHER_NAME\" TEXT," + // 9: teacherName
                "\"CONSUMER_TYPE\" INTEGER NOT NULL ," + // 10: consumerType
                "\"START_TIME\" INTEGER NOT NULL ," + // 11: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 12: endTime
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"IS_PUSH\" INTEGER NOT NULL );"); // 14: isPush
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEAREST_LIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearestLive entity) {
        // Clearing the previous bindings lets the null checks below leave their parameters as
        // NULL.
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
        // Both ids are primitive longs, so they bind unconditionally at parameters 7 and 8,
        // matching ordinals 6 and 7.
        stmt.bindLong(7, entity.getLiveGroupId());
        stmt.bindLong(8, entity.getLiveId());
 
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(9, liveName);
        }
 
        // A null teacherName leaves parameter 10 NULL, which is read back as null through the
        // isNull check at offset + 9.
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getConsumerType());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getStatus());
        // The flag is written as 1 for true and 0 for false, so the NOT NULL INTEGER column always
        // holds one of those two values when written here.
        stmt.bindLong(15, entity.getIsPush() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearestLive entity) {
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
        stmt.bindLong(7, entity.getLiveGroupId());
        stmt.bindLong(8, entity.getLiveId());
 
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(9, liveName);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getConsumerType());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getIsPush() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the row; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NearestLive readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order starting at offset. With offset 0, for example,
        // liveName comes from column 8 and isPush from column 14.
        NearestLive entity = new NearestLive( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getInt(offset + 3), // liveType
            cursor.getLong(offset + 4), // seasonId
            cursor.getLong(offset + 5), // productLine
            cursor.getLong(offset + 6), // liveGroupId
            cursor.getLong(offset + 7), // liveId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // liveName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacherName
            cursor.getInt(offset + 10), // consumerType
            cursor.getLong(offset + 11), // startTime
            cursor.getLong(offset + 12), // endTime
            cursor.getInt(offset + 13), // status
            cursor.getShort(offset + 14) != 0 // isPush
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NearestLive entity, int offset) {
        // Refreshes an existing instance field by field, using the same column positions and null
        // checks as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setLiveType(cursor.getInt(offset + 3));
        entity.setSeasonId(cursor.getLong(offset + 4));
        entity.setProductLine(cursor.getLong(offset + 5));
        entity.setLiveGroupId(cursor.getLong(offset + 6));
        entity.setLiveId(cursor.getLong(offset + 7));
        entity.setLiveName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeacherName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConsumerType(cursor.getInt(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setEndTime(cursor.getLong(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        // Any nonzero stored value reads as true. A stored 1 gives true and a 0 gives false,
        // mirroring how bindValues writes the flag.
        entity.setIsPush(cursor.getShort(offset + 14) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NearestLive entity, long rowId) {
        // rowId is the key that SQLite produced for the new row. Storing it on the entity lets
        // hasKey and getKey report it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NearestLive entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NearestLive entity) {
        // Dereferences entity without a null check, unlike getKey, and is true only once an id is
        // set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may overwrite an existing instance through the
        // three-argument readEntity.
        return true;
    }
    
}
