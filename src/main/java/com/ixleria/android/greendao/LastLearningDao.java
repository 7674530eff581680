package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.LastLearning;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.f;

/**
 * Maps LastLearning to the LAST_LEARNING table. Each field's index must match in four places: its
 * Properties index, its position in CREATE TABLE, its bind index minus one, and its cursor offset.
 * A new column therefore has to take the same position in all of them.
 */
public class LastLearningDao extends org.greenrobot.greendao.a_2 {

    public static final String TABLENAME = "LAST_LEARNING";

    /**
     * Properties of entity LastLearning.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first number is the column position. For example, ProductId is 2, so it is bound at
         * index 3 and read at offset + 2.
         */
        public final static f Id = new f(0, Long.class, "Id", true, "_id");
        public final static f UserId = new f(1, String.class, "userId", false, "USER_ID");
        public final static f ProductId = new f(2, long.class, "productId", false, "PRODUCT_ID");
        public final static f CourseId = new f(3, long.class, "courseId", false, "COURSE_ID");
        public final static f LearningSubjectId = new f(4, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static f SubjectId = new f(5, long.class, "subjectId", false, "SUBJECT_ID");
        public final static f BeginDate = new f(6, String.class, "beginDate", false, "BEGIN_DATE");
        public final static f EndDate = new f(7, String.class, "endDate", false, "END_DATE");
        public final static f VideoName = new f(8, String.class, "videoName", false, "VIDEO_NAME");
        public final static f NodeId = new f(9, long.class, "nodeId", false, "NODE_ID");
        public final static f IsChuGuo = new f(10, boolean.class, "isChuGuo", false, "IS_CHU_GUO");
        public final static f TimeStamp = new f(11, long.class, "timeStamp", false, "TIME_STAMP");
    }

    public LastLearningDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        return getKey((LastLearning) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((LastLearning) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readValues(cursor, (LastLearning) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindStatement(stmt, (LastLearning) entity);
    }

    @Override
    protected void a(c stmt, Object entity) {
        bindValues(stmt, (LastLearning) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id
        // of a deleted highest row. Primitive fields map to NOT NULL columns, while object fields
        // map to nullable columns.
        db.a("CREATE TABLE " + constraint + "\"LAST_LEARNING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ," + // 4: learningSubjectId
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 5: subjectId
                "\"BEGIN_DATE\" TEXT," + // 6: beginDate
                "\"END_DATE\" TEXT," + // 7: endDate
                "\"VIDEO_NAME\" TEXT," + // 8: videoName
                "\"NODE_ID\" INTEGER NOT NULL ," + // 9: nodeId
                "\"IS_CHU_GUO\" INTEGER NOT NULL ," + // 10: isChuGuo
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 11: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_LEARNING\"";
        db.a(sql);
    }

    /**
     * Binds the same values at the same indexes as bindStatement, so the two must change together.
     */
    protected final void bindValues(c stmt, LastLearning entity) {
        stmt.d();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.a(1, Id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.a(2, userId);
        }
        stmt.a(3, entity.getProductId());
        stmt.a(4, entity.getCourseId());
        stmt.a(5, entity.getLearningSubjectId());
        stmt.a(6, entity.getSubjectId());
 
        String beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.a(7, beginDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.a(8, endDate);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.a(9, videoName);
        }
        stmt.a(10, entity.getNodeId());
        stmt.a(11, entity.getIsChuGuo() ? 1L: 0L);
        stmt.a(12, entity.getTimeStamp());
    }

    /**
     * Fills a reused statement for one entity. SQLite bind indexes start at 1, one above the
     * property index.
     */
    protected final void bindStatement(SQLiteStatement stmt, LastLearning entity) {
        // Null fields are skipped rather than bound. Without clearing, they would keep the
        // previous entity's values; after clearing, they are written as NULL.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null id stays unbound and so goes in as NULL, which lets SQLite pick the rowid that
        // updateKeyAfterInsert stores back.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getLearningSubjectId());
        stmt.bindLong(6, entity.getSubjectId());
 
        String beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindString(7, beginDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(9, videoName);
        }
        stmt.bindLong(10, entity.getNodeId());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        stmt.bindLong(11, entity.getIsChuGuo() ? 1L: 0L);
        stmt.bindLong(12, entity.getTimeStamp());
    }

    /**
     * Reads only the key column at offset, returning null when it is NULL.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public LastLearning readEntity(Cursor cursor, int offset) {
        // Entity column i is read at offset + i, so the entity's columns may start anywhere in the
        // row. Only nullable columns are checked with isNull. Any non-zero IS_CHU_GUO value reads
        // as true.
        LastLearning entity = new LastLearning( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // productId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // learningSubjectId
            cursor.getLong(offset + 5), // subjectId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // beginDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoName
            cursor.getLong(offset + 9), // nodeId
            cursor.getShort(offset + 10) != 0, // isChuGuo
            cursor.getLong(offset + 11) // timeStamp
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, setting nullable ones back to null when the
     * column is NULL. Offsets must match readEntity.
     */
    public void readValues(Cursor cursor, LastLearning entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setLearningSubjectId(cursor.getLong(offset + 4));
        entity.setSubjectId(cursor.getLong(offset + 5));
        entity.setBeginDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNodeId(cursor.getLong(offset + 9));
        entity.setIsChuGuo(cursor.getShort(offset + 10) != 0);
        entity.setTimeStamp(cursor.getLong(offset + 11));
     }
    
    /**
     * Writes the rowid SQLite assigned into the entity, so it carries its key after insert.
     */
    protected final Long updateKeyAfterInsert(LastLearning entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null rather than an exception.
     */
    public Long getKey(LastLearning entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean a() {
        return true;
    }
    
}
