/*
 * Maps StudyRecord_Live objects to the nineteen-column STUDY_RECORD_LIVE table for greenDAO and
 * back. Properties ordinals 0 to 18, the column list in createTable, bind indexes 1 to 19 in both
 * bindValues overloads and cursor columns offset+0 to offset+18 in readKey and both readEntity
 * methods must stay aligned, since each method relies on position alone. Primitive fields are
 * always bound and read directly, while the id and the String fields are bound only when non-null
 * and read back as null from NULL columns. After an insert, updateKeyAfterInsert copies SQLite's
 * row id into the entity, which getKey and hasKey then report.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.StudyRecord_Live;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDY_RECORD_LIVE".
 */
public class StudyRecord_LiveDao extends AbstractDao<StudyRecord_Live, Long> {

    public static final String TABLENAME = "STUDY_RECORD_LIVE";

    /**
     * Properties of entity StudyRecord_Live.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id; each ordinal n binds at n+1 and reads from
         * offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        /**
         * LiveId, LiveGroupId and LiveType are int properties in INTEGER columns: bindLong widens
         * them on write and getInt reads them back.
         */
        public final static Property LiveId = new Property(3, int.class, "liveId", false, "LIVE_ID");
        /**
         * Here PROCESS sits at ordinal 4, ahead of LEARNING_SUBJECT_ID, COURSE_ID and NODE_ID,
         * which is not the order StudyRecordDao uses, so indexes cannot be copied between the two
         * DAOs.
         */
        public final static Property Process = new Property(4, String.class, "process", false, "PROCESS");
        public final static Property LearningSubjectId = new Property(5, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property CourseId = new Property(6, long.class, "courseId", false, "COURSE_ID");
        public final static Property NodeId = new Property(7, long.class, "nodeId", false, "NODE_ID");
        public final static Property ProductId = new Property(8, long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductLine = new Property(9, long.class, "productLine", false, "PRODUCT_LINE");
        public final static Property SeasonId = new Property(10, long.class, "seasonId", false, "SEASON_ID");
        public final static Property LiveGroupId = new Property(11, int.class, "liveGroupId", false, "LIVE_GROUP_ID");
        public final static Property LiveType = new Property(12, int.class, "liveType", false, "LIVE_TYPE");
        public final static Property ProductName = new Property(13, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property VideoName = new Property(14, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property OrderNo = new Property(15, String.class, "orderNo", false, "ORDER_NO");
        public final static Property Sep = new Property(16, String.class, "sep", false, "SEP");
        public final static Property StartTime = new Property(17, String.class, "startTime", false, "START_TIME");
        /**
         * EndTime is the last ordinal, 18, so it binds at 19 and reads from offset+18; a column
         * added after it would take ordinal 19.
         */
        public final static Property EndTime = new Property(18, String.class, "endTime", false, "END_TIME");
    }

    public StudyRecord_LiveDao(DaoConfig config) {
        super(config);
    }
    
    public StudyRecord_LiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns this into CREATE TABLE IF NOT EXISTS, which leaves an existing
        // table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD_LIVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 3: liveId
                "\"PROCESS\" TEXT," + // 4: process
                "\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ," + // 5: learningSubjectId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 6: courseId
                "\"NODE_ID\" INTEGER NOT NULL ," + // 7: nodeId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 8: productId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 9: productLine
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 10: seasonId
                "\"LIVE_GROUP_ID\" INTEGER NOT NULL ," + // 11: liveGroupId
                "\"LIVE_TYPE\" INTEGER NOT NULL ," + // 12: liveType
                "\"PRODUCT_NAME\" TEXT," + // 13: productName
                "\"VIDEO_NAME\" TEXT," + // 14: videoName
                "\"ORDER_NO\" TEXT," + // 15: orderNo
                "\"SEP\" TEXT," + // 16: sep
                "\"START_TIME\" TEXT," + // 17: startTime
                "\"END_TIME\" TEXT);"); // 18: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD_LIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord_Live entity) {
        // Clearing first is what turns each skipped null field below into NULL; without it a
        // reused statement could keep an earlier entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound and inserts as NULL, which lets SQLite choose the row id for
        // this INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // The primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getLiveId());
 
        // process is ordinal 4, so it goes to index 5, between liveId and learningSubjectId.
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(5, process);
        }
        // learningSubjectId, ordinal 5, binds at 6; in StudyRecordDao the same field binds at 5,
        // so the two binders differ from here on.
        stmt.bindLong(6, entity.getLearningSubjectId());
        stmt.bindLong(7, entity.getCourseId());
        stmt.bindLong(8, entity.getNodeId());
        stmt.bindLong(9, entity.getProductId());
        stmt.bindLong(10, entity.getProductLine());
        stmt.bindLong(11, entity.getSeasonId());
        stmt.bindLong(12, entity.getLiveGroupId());
        // liveType is the last primitive; from index 14 on every field is a nullable String.
        stmt.bindLong(13, entity.getLiveType());
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(14, productName);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(16, orderNo);
        }
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(17, sep);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(18, startTime);
        }
 
        // endTime takes index 19, the last of the nineteen positions.
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(19, endTime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload index for index, for a plain Android SQLiteStatement;
     * both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord_Live entity) {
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
        stmt.bindLong(4, entity.getLiveId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(5, process);
        }
        stmt.bindLong(6, entity.getLearningSubjectId());
        stmt.bindLong(7, entity.getCourseId());
        stmt.bindLong(8, entity.getNodeId());
        stmt.bindLong(9, entity.getProductId());
        stmt.bindLong(10, entity.getProductLine());
        stmt.bindLong(11, entity.getSeasonId());
        stmt.bindLong(12, entity.getLiveGroupId());
        stmt.bindLong(13, entity.getLiveType());
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(14, productName);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(16, orderNo);
        }
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(17, sep);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(18, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(19, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL key yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StudyRecord_Live readEntity(Cursor cursor, int offset) {
        // Arguments follow column order starting at offset, the position of this entity's first
        // column in the row; with offset 2, liveId comes from column 5 and endTime from column 20.
        StudyRecord_Live entity = new StudyRecord_Live( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getInt(offset + 3), // liveId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // process
            cursor.getLong(offset + 5), // learningSubjectId
            cursor.getLong(offset + 6), // courseId
            cursor.getLong(offset + 7), // nodeId
            cursor.getLong(offset + 8), // productId
            cursor.getLong(offset + 9), // productLine
            cursor.getLong(offset + 10), // seasonId
            cursor.getInt(offset + 11), // liveGroupId
            cursor.getInt(offset + 12), // liveType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // productName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // orderNo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sep
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // startTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StudyRecord_Live entity, int offset) {
        // Refills an existing entity in place, reading the same columns with the same types as the
        // constructor version above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        // getInt matches the int setter; the value was stored through bindLong.
        entity.setLiveId(cursor.getInt(offset + 3));
        entity.setProcess(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLearningSubjectId(cursor.getLong(offset + 5));
        entity.setCourseId(cursor.getLong(offset + 6));
        entity.setNodeId(cursor.getLong(offset + 7));
        entity.setProductId(cursor.getLong(offset + 8));
        entity.setProductLine(cursor.getLong(offset + 9));
        entity.setSeasonId(cursor.getLong(offset + 10));
        entity.setLiveGroupId(cursor.getInt(offset + 11));
        entity.setLiveType(cursor.getInt(offset + 12));
        entity.setProductName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrderNo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSep(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStartTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEndTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StudyRecord_Live entity, long rowId) {
        // The row id SQLite assigned, say 7, becomes the entity's id, so hasKey now returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StudyRecord_Live entity) {
        // Returns null for a null entity, while hasKey below calls getId() directly and needs a
        // non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StudyRecord_Live entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
