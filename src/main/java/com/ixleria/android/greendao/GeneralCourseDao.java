/*
 * Maps GeneralCourse objects to rows of the GENERAL_COURSE SQLite table for greenDAO. The static
 * createTable and dropTable manage the schema. The bind methods write an entity's fourteen fields
 * into statement slots 1 to 14 in column order, and the cursor readers turn columns offset+0 to
 * offset+13 back into a new or an existing entity. The untyped overrides from AbstractDao only
 * cast and forward to the typed methods, so insert, load and refresh all go through the same
 * column order. The primary key is the nullable keyId in column _id, filled from the SQLite row id
 * after insert, and the separate ID column is an ordinary required number.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.GeneralCourse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GeneralCourseDao extends AbstractDao {

    public static final String TABLENAME = "GENERAL_COURSE";
    /**
     * Session handed in by the constructor; attachEntity passes it to each entity through
     * __setDaoSession.
     */
    private DaoSession daoSession;

    @Override
    public Object getKey(Object obj) {
        // Delegates to readKeyFromEntity, so a null entity yields a null key instead of a cast or
        // null-pointer failure.
        return readKeyFromEntity((GeneralCourse) obj);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Object obj) {
        // An entity counts as keyed only when keyId is non-null; a keyId of 0 still counts as a
        // key.
        return ((GeneralCourse) obj).getKeyId() != null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object obj, long rowId) {
        // After an insert the new SQLite row id is written back into keyId by the typed overload
        // below.
        return updateKeyAfterInsert((GeneralCourse) obj, rowId);
    }

    /**
     * Column descriptors whose ordinal equals the cursor offset used by the readers and is one
     * less than the bind slot, e.g. Name has ordinal 12, is read at offset+12 and bound to slot
     * 13.
     */
    public static class Properties {
        /**
         * Only KeyId is flagged as primary key and maps to _id; Id at ordinal 13 is a plain
         * required column named ID.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property IsXuanXiuKe = new Property(1, Boolean.TYPE, "isXuanXiuKe", false, "IS_XUAN_XIU_KE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(3, Long.TYPE, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property ProductId = new Property(4, Long.TYPE, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(5, Long.TYPE, "courseId", false, "COURSE_ID");
        public final static Property SubjectId = new Property(6, Long.TYPE, "subjectId", false, "SUBJECT_ID");
        public final static Property IsChoosed = new Property(7, Boolean.TYPE, "isChoosed", false, "IS_CHOOSED");
        public final static Property LearningSubjectId = new Property(8, Long.TYPE, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property Type = new Property(9, Integer.TYPE, "type", false, "TYPE");
        public final static Property PId = new Property(10, Long.TYPE, "pId", false, "P_ID");
        public final static Property TotalNum = new Property(11, Integer.TYPE, "totalNum", false, "TOTAL_NUM");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property Id = new Property(13, Long.TYPE, "id", false, "ID");
    }

    ;

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, Object obj) {
        // Both bindValues overrides end in the same slot layout, whichever statement type the
        // caller uses.
        bindStatementValues(sQLiteStatement, (GeneralCourse) obj);
    }


    public GeneralCourseDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void attachEntity(Object obj) {
        attachEntity((GeneralCourse) obj);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL, while _id, USER_ID and NAME may hold NULL.
        // Because _id is INTEGER PRIMARY KEY it is SQLite's row id, so inserting NULL there makes
        // SQLite assign a value. The column order must stay aligned with the Properties ordinals,
        // the bind slots and the cursor offsets.
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(constraint).append("\"GENERAL_COURSE\" (").append("\"_id\" INTEGER PRIMARY KEY ,").append("\"IS_XUAN_XIU_KE\" INTEGER NOT NULL ,").append("\"USER_ID\" TEXT,").append("\"USER_PRODUCT_ID\" INTEGER NOT NULL ,").append("\"PRODUCT_ID\" INTEGER NOT NULL ,").append("\"COURSE_ID\" INTEGER NOT NULL ,").append("\"SUBJECT_ID\" INTEGER NOT NULL ,").append("\"IS_CHOOSED\" INTEGER NOT NULL ,").append("\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ,").append("\"TYPE\" INTEGER NOT NULL ,").append("\"P_ID\" INTEGER NOT NULL ,").append("\"TOTAL_NUM\" INTEGER NOT NULL ,").append("\"NAME\" TEXT,").append("\"ID\" INTEGER NOT NULL );").toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"GENERAL_COURSE\"").toString());
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Object obj) {
        bindValues(statement, (GeneralCourse) obj);
    }

    /**
     * 给数据库中存值
     */
    protected final void bindValues(DatabaseStatement sql, GeneralCourse generalCourse) {
        // Null keyId, userId or name leave their slots unbound, so clearing first makes those
        // slots NULL rather than keeping the previous entity's values on a reused statement.
        sql.clearBindings();
        Long keyId = generalCourse.getKeyId();
        if (keyId != null) {
            // Leaving slot 1 unbound for a new entity lets SQLite generate the row id, which
            // updateKeyAfterInsert then stores.
            sql.bindLong(1, keyId);
        }
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        sql.bindLong(2, generalCourse.getIsXuanXiuKe() ? 1L : 0L);
        String userId = generalCourse.getUserId();
        if (userId != null) {
            sql.bindString(3, userId);
        }
        sql.bindLong(4, generalCourse.getUserProductId());
        sql.bindLong(5, generalCourse.getProductId());
        sql.bindLong(6, generalCourse.getCourseId());
        sql.bindLong(7, generalCourse.getSubjectId());
        sql.bindLong(8, generalCourse.getIsChoosed() ? 1L : 0L);
        sql.bindLong(9, generalCourse.getLearningSubjectId());
        // The int fields type and totalNum are widened to long for binding and read back with
        // getInt.
        sql.bindLong(10, generalCourse.getType());
        sql.bindLong(11, generalCourse.getPId());
        sql.bindLong(12, generalCourse.getTotalNum());
        String name = generalCourse.getName();
        if (name != null) {
            sql.bindString(13, name);
        }
        sql.bindLong(14, generalCourse.getId());
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readEntityFromCursor(cursor, offset);
    }

    protected final void bindStatementValues(SQLiteStatement sql, GeneralCourse generalCourse) {
        // Same slot layout and null handling as the DatabaseStatement variant above; any column
        // change must be made in both.
        sql.clearBindings();
        Long keyId = generalCourse.getKeyId();
        if (keyId != null) {
            sql.bindLong(1, keyId);
        }
        sql.bindLong(2, generalCourse.getIsXuanXiuKe() ? 1L : 0L);
        String userId = generalCourse.getUserId();
        if (userId != null) {
            sql.bindString(3, userId);
        }
        sql.bindLong(4, generalCourse.getUserProductId());
        sql.bindLong(5, generalCourse.getProductId());
        sql.bindLong(6, generalCourse.getCourseId());
        sql.bindLong(7, generalCourse.getSubjectId());
        sql.bindLong(8, generalCourse.getIsChoosed() ? 1L : 0L);
        sql.bindLong(9, generalCourse.getLearningSubjectId());
        sql.bindLong(10, generalCourse.getType());
        sql.bindLong(11, generalCourse.getPId());
        sql.bindLong(12, generalCourse.getTotalNum());
        String name = generalCourse.getName();
        if (name != null) {
            sql.bindString(13, name);
        }
        sql.bindLong(14, generalCourse.getId());
    }

    @Override
    public void readEntity(Cursor cursor, Object obj, int i) {
        // Refreshes an existing object in place from the row at offset i rather than creating a
        // new one.
        updateEntity(cursor, (GeneralCourse) obj, i);
    }

    protected final void attachEntity(GeneralCourse entity) {
        // The base class attaches the entity first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    public Long readKeyFromCursor(Cursor cursor, int offset) {
        // The key is always the first column of this table's block, so a NULL _id yields null
        // rather than 0.
        return (cursor.isNull(offset + 0)) ? null : cursor.getLong(offset + 0);
    }

    public GeneralCourse readEntityFromCursor(Cursor cursor, int offset) {
        // Only keyId, userId and name can come back null; the other columns are NOT NULL, so they
        // are read directly. For example, with offset 0 a row storing 0 at column 1 gives
        // isXuanXiuKe false, and storing 1 gives true.
        GeneralCourse entity =  new GeneralCourse(//
                (cursor.isNull(offset + 0)) ? null : cursor.getLong(offset + 0), // keyId
                cursor.getShort(offset + 1) != 0, // isXuanXiuKe
                (cursor.isNull(offset + 2)) ? null : cursor.getString(offset + 2), // userId
                cursor.getLong(offset + 3), // userProductId
                cursor.getLong(offset + 4), // productId
                cursor.getLong(offset + 5), // courseId
                cursor.getLong(offset + 6), // subjectId
                cursor.getShort(offset + 7) != 0, // isChoosed
                cursor.getLong(offset + 8), // learningSubjectId
                cursor.getInt(offset + 9), // type
                cursor.getLong(offset + 10), // pId
                cursor.getInt(offset + 11), // totalNum
                (cursor.isNull(offset + 12)) ? null : cursor.getString(offset + 12), // name
                cursor.getLong(offset + 13)// id


        );
        return entity;
    }

    public void updateEntity(Cursor cursor, GeneralCourse entity, int offset) {
        // Every one of the fourteen fields is overwritten, so a row with NULL NAME sets name to
        // null rather than keeping the old value.
        entity.setKeyId((cursor.isNull(offset + 0)) ? null : cursor.getLong(offset + 0));
        entity.setIsXuanXiuKe(cursor.getShort(offset + 1) != 0);
        entity.setUserId((cursor.isNull(offset + 2)) ? null : cursor.getString(offset + 2));
        entity.setUserProductId(cursor.getLong(offset + 3));
        entity.setProductId(cursor.getLong(offset + 4));
        entity.setCourseId(cursor.getLong(offset + 5));
        entity.setSubjectId(cursor.getLong(offset + 6));
        entity.setIsChoosed(cursor.getShort(offset + 7) != 0);
        entity.setLearningSubjectId(cursor.getLong(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setPId(cursor.getLong(offset + 10));
        entity.setTotalNum(cursor.getInt(offset + 11));
        entity.setName((cursor.isNull(offset + 12)) ? null : cursor.getString(offset + 12));
        entity.setId(cursor.getLong(offset + 13));
    }

    protected final Long updateKeyAfterInsert(GeneralCourse entity, long rowId) {
        // For example, an insert that returns row id 7 sets keyId to 7 and returns 7.
        entity.setKeyId(rowId);
        return rowId;
    }

    public Long readKeyFromEntity(GeneralCourse entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getKeyId() : null;
    }

}
