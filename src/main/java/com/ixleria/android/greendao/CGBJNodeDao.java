/*
 * Maps CGBJNode objects to rows of the CGBJNODE SQLite table for greenDAO's AbstractDao, which
 * runs inserts, queries and updates through the hooks overridden here. Each field's ordinal in
 * Properties must match in three places: its column position in createTable, its 1-based bind
 * index in both bindValues methods (ordinal plus one), and its cursor position in both readEntity
 * methods (offset plus ordinal). Boxed fields map to nullable columns, which are left unbound when
 * null and read back as null. Primitive fields map to NOT NULL columns. Booleans are stored as 1
 * or 0 integers, and the Long id is the row key, filled from the SQLite row id after an insert.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.CGBJNode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CGBJNODE".
 */
public class CGBJNodeDao extends AbstractDao<CGBJNode, Long> {

    /**
     * Table name for this entity; createTable and dropTable write the name out again in their SQL
     * instead of reading this field, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "CGBJNODE";

    /**
     * Properties of entity CGBJNode.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id is
         * the only property with the key flag set, and its column is _id rather than an
         * upper-cased field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * A primitive type such as long here pairs with a NOT NULL column, while a boxed type such
         * as UserId's String pairs with a nullable one; both sides have to change together.
         */
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property SubjectId = new Property(4, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property IsFree = new Property(5, int.class, "isFree", false, "IS_FREE");
        public final static Property SupportReply = new Property(6, boolean.class, "supportReply", false, "SUPPORT_REPLY");
        public final static Property Support = new Property(7, boolean.class, "support", false, "SUPPORT");
        public final static Property Level = new Property(8, int.class, "level", false, "LEVEL");
        public final static Property NodeId = new Property(9, long.class, "nodeId", false, "NODE_ID");
        public final static Property ParentId = new Property(10, long.class, "parentId", false, "PARENT_ID");
        /**
         * Time, StartTime and EndTime are stored as TEXT, so the database compares and orders them
         * as strings, not as numbers.
         */
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        /**
         * Boolean, unlike Support's primitive boolean, lets this flag hold null; it is stored as
         * 1, 0 or SQL NULL in an INTEGER column.
         */
        public final static Property IsFinished = new Property(14, Boolean.class, "isFinished", false, "IS_FINISHED");
        public final static Property CwCode = new Property(15, String.class, "cwCode", false, "CW_CODE");
        public final static Property ItemId = new Property(16, int.class, "itemId", false, "ITEM_ID");
        public final static Property VideoSize = new Property(17, long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property HlsType = new Property(18, int.class, "hlsType", false, "HLS_TYPE");
        public final static Property LearningSubjectId = new Property(19, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property LastStudy = new Property(20, Boolean.class, "lastStudy", false, "LAST_STUDY");
        /**
         * The only floating-point property, stored in a REAL column and bound with bindDouble.
         */
        public final static Property Process = new Property(21, Double.class, "process", false, "PROCESS");
        public final static Property LiveId = new Property(22, long.class, "liveId", false, "LIVE_ID");
        public final static Property GroupId = new Property(23, long.class, "groupId", false, "GROUP_ID");
        public final static Property LType = new Property(24, int.class, "lType", false, "L_TYPE");
        public final static Property ConsumerType = new Property(25, int.class, "consumerType", false, "CONSUMER_TYPE");
        public final static Property StartTime = new Property(26, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(27, String.class, "endTime", false, "END_TIME");
        public final static Property TeacherName = new Property(28, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property SupportReplay = new Property(29, boolean.class, "supportReplay", false, "SUPPORT_REPLAY");
        /**
         * Ordinal 30 is the last, so the table has 31 columns and the bind indices run from 1 to
         * 31.
         */
        public final static Property Status = new Property(30, int.class, "status", false, "STATUS");
    }

    /**
     * All setup is left to AbstractDao; the DaoConfig it receives describes this table.
     */
    public CGBJNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here follows the ordinal order of Properties, which the cursor offsets in
        // readEntity depend on; _id declared INTEGER PRIMARY KEY becomes the SQLite row id, so
        // inserting NULL into it lets SQLite choose the value.
        db.execSQL("CREATE TABLE " + constraint + "\"CGBJNODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 4: subjectId
                "\"IS_FREE\" INTEGER NOT NULL ," + // 5: isFree
                "\"SUPPORT_REPLY\" INTEGER NOT NULL ," + // 6: supportReply
                "\"SUPPORT\" INTEGER NOT NULL ," + // 7: support
                "\"LEVEL\" INTEGER NOT NULL ," + // 8: level
                "\"NODE_ID\" INTEGER NOT NULL ," + // 9: nodeId
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 10: parentId
                "\"TIME\" TEXT," + // 11: time
                "\"NAME\" TEXT," + // 12: name
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"IS_FINISHED\" INTEGER," + // 14: isFinished
                "\"CW_CODE\" TEXT," + // 15: cwCode
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 16: itemId
                "\"VIDEO_SIZE\" INTEGER NOT NULL ," + // 17: videoSize
                "\"HLS_TYPE\" INTEGER NOT NULL ," + // 18: hlsType
                "\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ," + // 19: learningSubjectId
                "\"LAST_STUDY\" INTEGER," + // 20: lastStudy
                "\"PROCESS\" REAL," + // 21: process
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 22: liveId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 23: groupId
                "\"L_TYPE\" INTEGER NOT NULL ," + // 24: lType
                "\"CONSUMER_TYPE\" INTEGER NOT NULL ," + // 25: consumerType
                "\"START_TIME\" TEXT," + // 26: startTime
                "\"END_TIME\" TEXT," + // 27: endTime
                "\"TEACHER_NAME\" TEXT," + // 28: teacherName
                "\"SUPPORT_REPLAY\" INTEGER NOT NULL ," + // 29: supportReplay
                "\"STATUS\" INTEGER NOT NULL );"); // 30: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Setting ifExists adds IF EXISTS, so dropping a table that is not there is not an error;
        // dropping removes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CGBJNODE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CGBJNode entity) {
        // Null fields below are skipped rather than bound, so clearing first resets every slot to
        // NULL; without it, a statement reused for a second entity could keep the first entity's
        // value where the second has null.
        stmt.clearBindings();
 
        // A null id stays unbound, which inserts NULL into _id so SQLite assigns a new row id, and
        // updateKeyAfterInsert then copies that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive getters cannot return null, so these columns are always bound, matching their
        // NOT NULL constraint.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getSubjectId());
        stmt.bindLong(6, entity.getIsFree());
        // Booleans are stored as 1 or 0; a true supportReply binds 1 at index 7, the column at
        // ordinal 6.
        stmt.bindLong(7, entity.getSupportReply() ? 1L: 0L);
        stmt.bindLong(8, entity.getSupport() ? 1L: 0L);
        stmt.bindLong(9, entity.getLevel());
        stmt.bindLong(10, entity.getNodeId());
        stmt.bindLong(11, entity.getParentId());
 
        // Each String field follows this pattern: bind it when present, otherwise leave the slot
        // NULL from clearBindings.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getType());
 
        // A three-state flag: true binds 1, false binds 0, and null leaves index 15 unbound, so
        // the column stays NULL and reads back as null.
        Boolean isFinished = entity.getIsFinished();
        if (isFinished != null) {
            stmt.bindLong(15, isFinished ? 1L: 0L);
        }
 
        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(16, cwCode);
        }
        stmt.bindLong(17, entity.getItemId());
        stmt.bindLong(18, entity.getVideoSize());
        stmt.bindLong(19, entity.getHlsType());
        stmt.bindLong(20, entity.getLearningSubjectId());
 
        Boolean lastStudy = entity.getLastStudy();
        if (lastStudy != null) {
            stmt.bindLong(21, lastStudy ? 1L: 0L);
        }
 
        // Index 22 is the PROCESS column (ordinal 21); a null value stays SQL NULL instead of
        // being stored as 0.0.
        Double process = entity.getProcess();
        if (process != null) {
            stmt.bindDouble(22, process);
        }
        stmt.bindLong(23, entity.getLiveId());
        stmt.bindLong(24, entity.getGroupId());
        stmt.bindLong(25, entity.getLType());
        stmt.bindLong(26, entity.getConsumerType());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(27, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(28, endTime);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(29, teacherName);
        }
        // The last two binds, indices 30 and 31, fill the final columns; a new property needs a
        // bind here and in the SQLiteStatement overload below.
        stmt.bindLong(30, entity.getSupportReplay() ? 1L: 0L);
        stmt.bindLong(31, entity.getStatus());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CGBJNode entity) {
        // Binds the same values in the same order as the DatabaseStatement overload, but for
        // Android's SQLiteStatement type; the two must stay identical or rows written by one path
        // would differ from rows written by the other.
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
        stmt.bindLong(5, entity.getSubjectId());
        stmt.bindLong(6, entity.getIsFree());
        stmt.bindLong(7, entity.getSupportReply() ? 1L: 0L);
        stmt.bindLong(8, entity.getSupport() ? 1L: 0L);
        stmt.bindLong(9, entity.getLevel());
        stmt.bindLong(10, entity.getNodeId());
        stmt.bindLong(11, entity.getParentId());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getType());
 
        Boolean isFinished = entity.getIsFinished();
        if (isFinished != null) {
            stmt.bindLong(15, isFinished ? 1L: 0L);
        }
 
        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(16, cwCode);
        }
        stmt.bindLong(17, entity.getItemId());
        stmt.bindLong(18, entity.getVideoSize());
        stmt.bindLong(19, entity.getHlsType());
        stmt.bindLong(20, entity.getLearningSubjectId());
 
        Boolean lastStudy = entity.getLastStudy();
        if (lastStudy != null) {
            stmt.bindLong(21, lastStudy ? 1L: 0L);
        }
 
        Double process = entity.getProcess();
        if (process != null) {
            stmt.bindDouble(22, process);
        }
        stmt.bindLong(23, entity.getLiveId());
        stmt.bindLong(24, entity.getGroupId());
        stmt.bindLong(25, entity.getLType());
        stmt.bindLong(26, entity.getConsumerType());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(27, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(28, endTime);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(29, teacherName);
        }
        stmt.bindLong(30, entity.getSupportReplay() ? 1L: 0L);
        stmt.bindLong(31, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset itself; a
        // NULL there yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CGBJNode readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor row, so the same code can read
        // rows with other columns in front; with offset 0, name is read from column 12. Nullable
        // columns are checked with isNull first so they come back as null, while NOT NULL columns
        // are read directly. Arguments follow the constructor's parameter order, which is the
        // ordinal order.
        CGBJNode entity = new CGBJNode(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // subjectId
            cursor.getInt(offset + 5), // isFree
            cursor.getShort(offset + 6) != 0, // supportReply
            cursor.getShort(offset + 7) != 0, // support
            cursor.getInt(offset + 8), // level
            cursor.getLong(offset + 9), // nodeId
            cursor.getLong(offset + 10), // parentId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isFinished
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cwCode
            cursor.getInt(offset + 16), // itemId
            cursor.getLong(offset + 17), // videoSize
            cursor.getInt(offset + 18), // hlsType
            cursor.getLong(offset + 19), // learningSubjectId
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // lastStudy
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // process
            cursor.getLong(offset + 22), // liveId
            cursor.getLong(offset + 23), // groupId
            cursor.getInt(offset + 24), // lType
            cursor.getInt(offset + 25), // consumerType
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // startTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // endTime
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // teacherName
            cursor.getShort(offset + 29) != 0, // supportReplay
            cursor.getInt(offset + 30) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CGBJNode entity, int offset) {
        // Fills an existing object instead of creating a new one, using the same offsets and null
        // handling as the constructor path; every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setSubjectId(cursor.getLong(offset + 4));
        entity.setIsFree(cursor.getInt(offset + 5));
        entity.setSupportReply(cursor.getShort(offset + 6) != 0);
        entity.setSupport(cursor.getShort(offset + 7) != 0);
        entity.setLevel(cursor.getInt(offset + 8));
        entity.setNodeId(cursor.getLong(offset + 9));
        entity.setParentId(cursor.getLong(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        // isNull is checked before getShort so a NULL flag becomes null; a stored 0 becomes false
        // and 1 becomes true.
        entity.setIsFinished(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setCwCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setItemId(cursor.getInt(offset + 16));
        entity.setVideoSize(cursor.getLong(offset + 17));
        entity.setHlsType(cursor.getInt(offset + 18));
        entity.setLearningSubjectId(cursor.getLong(offset + 19));
        entity.setLastStudy(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setProcess(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setLiveId(cursor.getLong(offset + 22));
        entity.setGroupId(cursor.getLong(offset + 23));
        entity.setLType(cursor.getInt(offset + 24));
        entity.setConsumerType(cursor.getInt(offset + 25));
        entity.setStartTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setEndTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTeacherName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSupportReplay(cursor.getShort(offset + 29) != 0);
        entity.setStatus(cursor.getInt(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CGBJNode entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it into the entity lets later
        // updates and deletes find that row, and the returned value serves as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CGBJNode entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(CGBJNode entity) {
        // True once the entity has an id, whether set by the caller or copied in after insert; the
        // entity must not be null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities can be changed in place, which the
        // setters used by the in-place readEntity and by updateKeyAfterInsert rely on.
        return true;
    }
}
