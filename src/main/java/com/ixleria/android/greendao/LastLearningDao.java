/*
 * Maps LastLearning objects to rows of the LAST_LEARNING SQLite table for greenDAO, which calls
 * these hooks from its generic insert, update, load and query code. Writing goes through
 * bindValues, which copies the entity's twelve fields into statement parameters 1 to 12. Reading
 * goes through readEntity, which takes the same fields back from cursor columns starting at an
 * offset. The column order in createTable, the Properties ordinals, the bind indexes and the
 * cursor offsets form one shared layout, so changing a column means changing all four in step. The
 * row id is the key, and after an insert it is copied back into the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.LastLearning;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LastLearningDao extends AbstractDao<LastLearning, Long> {

    /**
     * Table name under which rows are stored; it is the same string that createTable and dropTable
     * put into their SQL.
     */
    public static final String TABLENAME = "LAST_LEARNING";

    /**
     * Properties of entity LastLearning.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the "_id" column form the primary key. Being Long rather than long lets an
         * unsaved entity carry null, so that SQLite assigns the id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property LearningSubjectId = new Property(4, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property SubjectId = new Property(5, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property BeginDate = new Property(6, String.class, "beginDate", false, "BEGIN_DATE");
        public final static Property EndDate = new Property(7, String.class, "endDate", false, "END_DATE");
        public final static Property VideoName = new Property(8, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property NodeId = new Property(9, long.class, "nodeId", false, "NODE_ID");
        /**
         * Stored as INTEGER 1 or 0 because SQLite has no boolean column type; bindValues and
         * readEntity do the conversion.
         */
        public final static Property IsChuGuo = new Property(10, boolean.class, "isChuGuo", false, "IS_CHU_GUO");
        public final static Property TimeStamp = new Property(11, long.class, "timeStamp", false, "TIME_STAMP");
    }

    public LastLearningDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists. With
        // false, SQLite raises an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL columns match the primitive fields, which bindValues always binds, while the
        // TEXT columns may hold NULL because their fields may be null. Without AUTOINCREMENT,
        // SQLite may hand out again the id of a deleted row that had the highest id.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_LEARNING\" (" + //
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
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_LEARNING\"";
        db.execSQL(sql);
    }

    /**
     * Binds the same values at the same indexes as the SQLiteStatement overload, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LastLearning entity) {
        // The statement object is reused from one entity to the next, so earlier parameters must
        // be cleared. Otherwise a null userId here would leave the previous entity's userId bound
        // and written.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new rowid on insert, which
        // updateKeyAfterInsert then stores in the entity.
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
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.getIsChuGuo() ? 1L: 0L);
        stmt.bindLong(12, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LastLearning entity) {
        // Same parameter layout as the DatabaseStatement overload, applied to the platform
        // SQLiteStatement type.
        stmt.clearBindings();
 
        Long Id = entity.getId();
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
        stmt.bindLong(11, entity.getIsChuGuo() ? 1L: 0L);
        stmt.bindLong(12, entity.getTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LastLearning readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twelve columns starting at offset. The offset is non-zero
        // when these columns follow another table's columns in one result row; for example, offset
        // 5 reads _id from column 5 and timeStamp from column 16. Nullable columns are checked
        // with isNull first, and NOT NULL columns are read directly.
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
     
    @Override
    public void readEntity(Cursor cursor, LastLearning entity, int offset) {
        // Refills an existing entity in place instead of creating one. It uses the same column
        // order as the constructor form, so a change to one must be mirrored in the other.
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
        // Any non-zero stored value reads as true: 1 gives true and 0 gives false.
        entity.setIsChuGuo(cursor.getShort(offset + 10) != 0);
        entity.setTimeStamp(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LastLearning entity, long rowId) {
        // Called after an insert with the rowid SQLite produced. Storing it in the entity makes
        // later update or delete calls address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LastLearning entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(LastLearning entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations for this entity type.
        return true;
    }
    
}
