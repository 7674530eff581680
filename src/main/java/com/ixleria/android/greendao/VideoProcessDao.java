/*
 * Maps VideoProcess objects to rows of the VIDEO_PROCESS SQLite table through greenDAO's
 * AbstractDao. Properties fixes one column order by ordinal. That same order is shared by
 * createTable, by both bindValues overloads (bind index = ordinal + 1) and by both readEntity
 * methods (cursor column = offset + ordinal). createTable must run before any insert or read. On
 * insert, a bindValues overload fills the statement and updateKeyAfterInsert copies the new row id
 * back into the entity; the readEntity methods turn cursor rows into objects. Adding or reordering
 * a column means changing all of these together.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.VideoProcess;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_PROCESS".
 */
public class VideoProcessDao extends AbstractDao<VideoProcess, Long> {

    /**
     * Table name; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_PROCESS";

    /**
     * Properties of entity VideoProcess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the position bindValues and readEntity use, so Id at ordinal 0 is bind
         * index 1 and cursor column offset + 0. Id is the only primary key and maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property NodeId = new Property(4, long.class, "nodeId", false, "NODE_ID");
        public final static Property VideoId = new Property(5, int.class, "videoId", false, "VIDEO_ID");
        /**
         * Stored as INTEGER: written as 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property IsUpload = new Property(6, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property CurrentPosition = new Property(7, int.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property IsFinished = new Property(8, int.class, "isFinished", false, "IS_FINISHED");
        public final static Property VideoName = new Property(9, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property CompletionProgress = new Property(10, String.class, "completionProgress", false, "COMPLETION_PROGRESS");
        public final static Property Time = new Property(11, long.class, "time", false, "TIME");
        public final static Property LiveId = new Property(12, long.class, "liveId", false, "LIVE_ID");
        public final static Property VideoType = new Property(13, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property Sep = new Property(14, String.class, "sep", false, "SEP");
        public final static Property StartTime = new Property(15, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(16, String.class, "endTime", false, "END_TIME");
    }

    public VideoProcessDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the config.
     */
    public VideoProcessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "VIDEO_PROCESS",
        // so calling it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT. _id as
        // INTEGER PRIMARY KEY aliases SQLite's rowid, which is what lets an unbound id be filled
        // in on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PROCESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"NODE_ID\" INTEGER NOT NULL ," + // 4: nodeId
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 5: videoId
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 6: isUpload
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 7: currentPosition
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 8: isFinished
                "\"VIDEO_NAME\" TEXT," + // 9: videoName
                "\"COMPLETION_PROGRESS\" TEXT," + // 10: completionProgress
                "\"TIME\" INTEGER NOT NULL ," + // 11: time
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 12: liveId
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 13: videoType
                "\"SEP\" TEXT," + // 14: sep
                "\"START_TIME\" TEXT," + // 15: startTime
                "\"END_TIME\" TEXT);"); // 16: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PROCESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoProcess entity) {
        // The statement is reused across entities, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of being bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next rowid, which updateKeyAfterInsert
        // then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getNodeId());
        stmt.bindLong(6, entity.getVideoId());
        // SQLite has no boolean type, so the flag is bound as 1L or 0L.
        stmt.bindLong(7, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(8, entity.getCurrentPosition());
        stmt.bindLong(9, entity.getIsFinished());
 
        // Nullable strings are bound only when present; skipped indexes stay NULL after
        // clearBindings.
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(10, videoName);
        }
 
        String completionProgress = entity.getCompletionProgress();
        if (completionProgress != null) {
            stmt.bindString(11, completionProgress);
        }
        stmt.bindLong(12, entity.getTime());
        stmt.bindLong(13, entity.getLiveId());
        stmt.bindLong(14, entity.getVideoType());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(15, sep);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(16, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(17, endTime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but on Android's SQLiteStatement; both must
     * keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoProcess entity) {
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
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getNodeId());
        stmt.bindLong(6, entity.getVideoId());
        stmt.bindLong(7, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(8, entity.getCurrentPosition());
        stmt.bindLong(9, entity.getIsFinished());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(10, videoName);
        }
 
        String completionProgress = entity.getCompletionProgress();
        if (completionProgress != null) {
            stmt.bindString(11, completionProgress);
        }
        stmt.bindLong(12, entity.getTime());
        stmt.bindLong(13, entity.getLiveId());
        stmt.bindLong(14, entity.getVideoType());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(15, sep);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(16, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(17, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a missing key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoProcess readEntity(Cursor cursor, int offset) {
        // Reads columns relative to offset so the entity can start partway through a row; with
        // offset 3, id is column 3 and endTime is column 19. The argument order must match the
        // VideoProcess constructor.
        VideoProcess entity = new VideoProcess( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // nodeId
            cursor.getInt(offset + 5), // videoId
            cursor.getShort(offset + 6) != 0, // isUpload
            cursor.getInt(offset + 7), // currentPosition
            cursor.getInt(offset + 8), // isFinished
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // completionProgress
            cursor.getLong(offset + 11), // time
            cursor.getLong(offset + 12), // liveId
            cursor.getInt(offset + 13), // videoType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sep
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // startTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoProcess entity, int offset) {
        // Refills an existing instance using the same column layout as the constructor-based
        // readEntity; every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setNodeId(cursor.getLong(offset + 4));
        entity.setVideoId(cursor.getInt(offset + 5));
        // getShort != 0 turns the stored 1 or 0 back into the boolean.
        entity.setIsUpload(cursor.getShort(offset + 6) != 0);
        entity.setCurrentPosition(cursor.getInt(offset + 7));
        entity.setIsFinished(cursor.getInt(offset + 8));
        entity.setVideoName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompletionProgress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.getLong(offset + 11));
        entity.setLiveId(cursor.getLong(offset + 12));
        entity.setVideoType(cursor.getInt(offset + 13));
        entity.setSep(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStartTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEndTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoProcess entity, long rowId) {
        // Because _id aliases the rowid, the row id returned by the insert is the key; it is
        // written into the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoProcess entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoProcess entity) {
        // Reports whether an id is set; unlike getKey, the entity itself must be non-null here.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true because entities have setters, which updateKeyAfterInsert and the in-place
        // readEntity use to change existing instances.
        return true;
    }
    
}
