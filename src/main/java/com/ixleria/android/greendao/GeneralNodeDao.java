/*
 * Maps GeneralNode objects to rows of the GENERAL_NODE SQLite table for greenDAO, with
 * twenty-seven columns. createTable and dropTable manage the schema. The two bind methods write
 * the fields into statement slots 1 to 27, and readEntityFromCursor and updateEntity read columns
 * offset+0 to offset+26 back, so the column order, the Properties ordinals and the bind slots must
 * stay aligned. The attachments field goes through an AttachmentConvert instance, which turns it
 * into TEXT when binding and back into an Attachment when reading. The primary key is the nullable
 * id in _id, filled from the SQLite row id after insert, and loaded or inserted entities receive
 * the stored daoSession.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.convert.AttachmentConvert;
import com.ixleria.android.model.entry.GeneralNode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GeneralNodeDao extends AbstractDao {

    public static final String TABLENAME = "GENERAL_NODE";
    /**
     * Session from the constructor, handed to each attached entity by the typed attachEntity.
     */
    private DaoSession daoSession;

    @Override
    public Object getKey(Object obj) {
        // Goes through readKeyFromEntity, so a null entity yields a null key.
        return readKeyFromEntity((GeneralNode) obj);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }

    @Override
    protected boolean hasKey(Object obj) {
        // An entity counts as keyed only when id is non-null; an id of 0 still counts.
        return ((GeneralNode) obj).getId() != null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object obj, long rowId) {
        // Writes the generated row id back into the entity's id after an insert.
        return updateKeyAfterInsert((GeneralNode) obj, rowId);
    }

    /**
     * Properties of entity GeneralNode.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset the readers use and is one less than the bind
         * slot, e.g. ParentId has ordinal 23, is read at offset+23 and bound to slot 24. Only Id
         * is the primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsXuanXiuKe = new Property(1, Boolean.TYPE, "isXuanXiuKe", false, "IS_XUAN_XIU_KE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(3, Long.TYPE, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property ProductId = new Property(4, Long.TYPE, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(5, Long.TYPE, "courseId", false, "COURSE_ID");
        public final static Property SubjectId = new Property(6, Long.TYPE, "subjectId", false, "SUBJECT_ID");
        public final static Property LearningSubjectId = new Property(7, Long.TYPE, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property CNodeId = new Property(8, Long.TYPE, "cNodeId", false, "C_NODE_ID");
        public final static Property Level = new Property(9, Integer.TYPE, "level", false, "LEVEL");
        public final static Property CwCode = new Property(10, String.class, "cwCode", false, "CW_CODE");
        public final static Property NodeId = new Property(11, Long.TYPE, "nodeId", false, "NODE_ID");
        public final static Property HlsType = new Property(12, Integer.TYPE, "hlsType", false, "HLS_TYPE");
        public final static Property IsRecommend = new Property(13, Boolean.TYPE, "isRecommend", false, "IS_RECOMMEND");
        /**
         * IsFree is an Integer property stored and read as a whole number, unlike the Boolean
         * flags around it, so any int value is kept unchanged rather than reduced to 1 or 0.
         */
        public final static Property IsFree = new Property(14, Integer.TYPE, "isFree", false, "IS_FREE");
        public final static Property VideoSize = new Property(15, Long.TYPE, "videoSize", false, "VIDEO_SIZE");
        public final static Property Type = new Property(16, Integer.TYPE, "type", false, "TYPE");
        public final static Property ItemId = new Property(17, String.class, "itemId", false, "ITEM_ID");
        public final static Property IsOption = new Property(18, Boolean.TYPE, "isOption", false, "IS_OPTION");
        public final static Property IsCurrentSelectOption = new Property(19, Boolean.TYPE, "isCurrentSelectOption", false, "IS_CURRENT_SELECT_OPTION");
        public final static Property CurrentSelectOptionName = new Property(20, String.class, "currentSelectOptionName", false, "CURRENT_SELECT_OPTION_NAME");
        public final static Property OptionName = new Property(21, String.class, "optionName", false, "OPTION_NAME");
        public final static Property Name = new Property(22, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(23, Long.TYPE, "parentId", false, "PARENT_ID");
        public final static Property Remark = new Property(24, String.class, "remark", false, "REMARK");
        /**
         * Declared with type String because the column holds the converter's text, not the
         * Attachment object itself.
         */
        public final static Property Attachments = new Property(25, String.class, "attachments", false, "ATTACHMENTS");
        public final static Property DownLoadProductType = new Property(26, Integer.TYPE, "downLoadProductType", false, "DOWN_LOAD_PRODUCT_TYPE");
    }

    ;

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, Object obj) {
        // Both bindValues overrides end in the same slot layout, whichever statement type the
        // caller uses.
        bindStatementValues(sQLiteStatement, (GeneralNode) obj);
    }


    public GeneralNodeDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        // Kept so attachEntity can pass the session to loaded and inserted entities.
        this.daoSession = daoSession;
    }

    @Override
    protected void attachEntity(Object obj) {
        attachEntity((GeneralNode) obj);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so an existing table is
        // left as it is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns, while _id and the TEXT columns USER_ID, CW_CODE,
        // ITEM_ID, CURRENT_SELECT_OPTION_NAME, OPTION_NAME, NAME, REMARK and ATTACHMENTS may hold
        // NULL. Since _id is INTEGER PRIMARY KEY it is SQLite's row id, so a NULL there on insert
        // gets a generated value. Adding or moving a column means changing this string,
        // Properties, both bind methods and both readers in the same position.
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(constraint).append("\"GENERAL_NODE\" (").append("\"_id\" INTEGER PRIMARY KEY ,").append("\"IS_XUAN_XIU_KE\" INTEGER NOT NULL ,").append("\"USER_ID\" TEXT,").append("\"USER_PRODUCT_ID\" INTEGER NOT NULL ,").append("\"PRODUCT_ID\" INTEGER NOT NULL ,").append("\"COURSE_ID\" INTEGER NOT NULL ,").append("\"SUBJECT_ID\" INTEGER NOT NULL ,").append("\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ,").append("\"C_NODE_ID\" INTEGER NOT NULL ,").append("\"LEVEL\" INTEGER NOT NULL ,").append("\"CW_CODE\" TEXT,").append("\"NODE_ID\" INTEGER NOT NULL ,").append("\"HLS_TYPE\" INTEGER NOT NULL ,").append("\"IS_RECOMMEND\" INTEGER NOT NULL ,").append("\"IS_FREE\" INTEGER NOT NULL ,").append("\"VIDEO_SIZE\" INTEGER NOT NULL ,").append("\"TYPE\" INTEGER NOT NULL ,").append("\"ITEM_ID\" TEXT,").append("\"IS_OPTION\" INTEGER NOT NULL ,").append("\"IS_CURRENT_SELECT_OPTION\" INTEGER NOT NULL ,").append("\"CURRENT_SELECT_OPTION_NAME\" TEXT,").append("\"OPTION_NAME\" TEXT,").append("\"NAME\" TEXT,").append("\"PARENT_ID\" INTEGER NOT NULL ,").append("\"REMARK\" TEXT,").append("\"ATTACHMENTS\" TEXT,").append("\"DOWN_LOAD_PRODUCT_TYPE\" INTEGER NOT NULL );").toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing.
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"GENERAL_NODE\"").toString());
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this table's block.
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Object obj) {
        // Casts and forwards to the typed DatabaseStatement overload.
        bindValues(statement, (GeneralNode) obj);
    }

    /**
     * 给数据库中存值
     */
    protected final void bindValues(DatabaseStatement sql, GeneralNode generalNode) {
        // Nine slots are skipped when their value is null (id and eight optional fields), so
        // clearing first makes them NULL instead of leaving the previous entity's values on a
        // reused statement.
        sql.clearBindings();
        Long id = generalNode.getId();
        if (id != null) {
            // Leaving slot 1 unbound for a new entity lets SQLite generate the row id that
            // updateKeyAfterInsert stores.
            sql.bindLong(1, id);
        }
        // The four boolean flags are stored as 1 or 0 and read back as true for any non-zero
        // value.
        sql.bindLong(2, generalNode.getIsXuanXiuKe() ? 1L : 0L);
        String userId = generalNode.getUserId();
        if (userId != null) {
            sql.bindString(3, userId);
        }
        sql.bindLong(4, generalNode.getUserProductId());
        sql.bindLong(5, generalNode.getProductId());
        sql.bindLong(6, generalNode.getCourseId());
        sql.bindLong(7, generalNode.getSubjectId());
        sql.bindLong(8, generalNode.getLearningSubjectId());
        sql.bindLong(9, generalNode.getCNodeId());
        // Int fields such as level, hlsType and type are widened to long here and read back with
        // getInt.
        sql.bindLong(10, generalNode.getLevel());
        String cwCode = generalNode.getCwCode();
        if (cwCode != null) {
            sql.bindString(11, cwCode);
        }
        sql.bindLong(12, generalNode.getNodeId());
        sql.bindLong(13, generalNode.getHlsType());
        sql.bindLong(14, generalNode.getIsRecommend() ? 1L : 0L);
        // isFree is bound as its int value, not as a 1 or 0 flag.
        sql.bindLong(15, generalNode.getIsFree());
        // videoSize is a long and is bound without narrowing.
        sql.bindLong(16, generalNode.getVideoSize());
        sql.bindLong(17, generalNode.getType());
        String itemId = generalNode.getItemId();
        if (itemId != null) {
            sql.bindString(18, itemId);
        }
        sql.bindLong(19, generalNode.getIsOption() ? 1L : 0L);
        sql.bindLong(20, generalNode.getIsCurrentSelectOption() ? 1L : 0L);
        String currentSelectOptionName = generalNode.getCurrentSelectOptionName();
        if (currentSelectOptionName != null) {
            sql.bindString(21, currentSelectOptionName);
        }
        String optionName = generalNode.getOptionName();
        if (optionName != null) {
            sql.bindString(22, optionName);
        }
        String name = generalNode.getName();
        if (name != null) {
            sql.bindString(23, name);
        }
        sql.bindLong(24, generalNode.getParentId());
        String remark = generalNode.getRemark();
        if (remark != null) {
            sql.bindString(25, remark);
        }
        Attachment attachments = generalNode.getAttachments();
        if (attachments != null) {
            // The converter's String output goes into the TEXT column ATTACHMENTS; a null
            // attachments field skips the converter and leaves slot 26 NULL.
            sql.bindString(26, attachmentConvert.convertToDatabaseValue(attachments));
        }
        // Slot 27 is the last column, DOWN_LOAD_PRODUCT_TYPE, matching ordinal 26.
        sql.bindLong(27, generalNode.getDownLoadProductType());
    }

    /**
     * Instance field initializers run before the constructor body, so this converter is ready
     * before any bind or read call even though it is declared after bindValues.
     */
    private final AttachmentConvert attachmentConvert = new AttachmentConvert();

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Builds a new GeneralNode from the row starting at the given offset.
        return readEntityFromCursor(cursor, offset);
    }

    protected final void bindStatementValues(SQLiteStatement sql, GeneralNode generalNode) {
        // Same slot layout and null handling as the DatabaseStatement variant; a column change
        // must be made in both.
        sql.clearBindings();
        Long id = generalNode.getId();
        if (id != null) {
            sql.bindLong(1, id);
        }
        sql.bindLong(2, generalNode.getIsXuanXiuKe() ? 1L : 0L);
        String userId = generalNode.getUserId();
        if (userId != null) {
            sql.bindString(3, userId);
        }
        sql.bindLong(4, generalNode.getUserProductId());
        sql.bindLong(5, generalNode.getProductId());
        sql.bindLong(6, generalNode.getCourseId());
        sql.bindLong(7, generalNode.getSubjectId());
        sql.bindLong(8, generalNode.getLearningSubjectId());
        sql.bindLong(9, generalNode.getCNodeId());
        sql.bindLong(10, generalNode.getLevel());
        String cwCode = generalNode.getCwCode();
        if (cwCode != null) {
            sql.bindString(11, cwCode);
        }
        sql.bindLong(12, generalNode.getNodeId());
        sql.bindLong(13, generalNode.getHlsType());
        sql.bindLong(14, generalNode.getIsRecommend() ? 1L : 0L);
        sql.bindLong(15, generalNode.getIsFree());
        sql.bindLong(16, generalNode.getVideoSize());
        sql.bindLong(17, generalNode.getType());
        String itemId = generalNode.getItemId();
        if (itemId != null) {
            sql.bindString(18, itemId);
        }
        sql.bindLong(19, generalNode.getIsOption() ? 1L : 0L);
        sql.bindLong(20, generalNode.getIsCurrentSelectOption() ? 1L : 0L);
        String currentSelectOptionName = generalNode.getCurrentSelectOptionName();
        if (currentSelectOptionName != null) {
            sql.bindString(21, currentSelectOptionName);
        }
        String optionName = generalNode.getOptionName();
        if (optionName != null) {
            sql.bindString(22, optionName);
        }
        String name = generalNode.getName();
        if (name != null) {
            sql.bindString(23, name);
        }
        sql.bindLong(24, generalNode.getParentId());
        String remark = generalNode.getRemark();
        if (remark != null) {
            sql.bindString(25, remark);
        }
        Attachment attachments = generalNode.getAttachments();
        if (attachments != null) {
            // As in the other bind method, the Attachment is converted to text before binding and
            // a null attachment leaves the slot NULL.
            sql.bindString(26, attachmentConvert.convertToDatabaseValue(attachments));
        }
        sql.bindLong(27, generalNode.getDownLoadProductType());
    }

    @Override
    public void readEntity(Cursor cursor, Object obj, int i) {
        // Refreshes an existing object in place from the row at offset i instead of allocating a
        // new one.
        updateEntity(cursor, (GeneralNode) obj, i);
    }

    protected final void attachEntity(GeneralNode entity) {
        // The base class attaches the entity first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    public Long readKeyFromCursor(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0.
        return (cursor.isNull(offset + 0)) ? null : cursor.getLong(offset + 0);
    }

    public GeneralNode readEntityFromCursor(Cursor cursor, int offset) {
        // Nullable String columns and attachments are checked with isNull first; the NOT NULL
        // columns are read directly. The offset lets this table's columns sit inside a wider
        // result, e.g. with offset 14 the key is read from column 14 and downLoadProductType from
        // column 40.
        return new GeneralNode(//
                (cursor.isNull(offset + 0)) ? null : cursor.getLong(offset + 0), // id 0
                cursor.getShort(offset + 1) != 0,   // isXuanXiuKe 1
                (cursor.isNull(offset + 2)) ? null : cursor.getString(offset + 2), // userId 2
                cursor.getLong(offset + 3),     // userProductId 3
                cursor.getLong(offset + 4), // productId 4
                cursor.getLong(offset + 5), // courseId 5
                cursor.getLong(offset + 6), // subjectId 6
                cursor.getLong(offset + 7), // learningSubjectId 7
                cursor.getLong(offset + 8), // cNodeId 8
                cursor.getInt(offset + 9), // level 9
                (cursor.isNull(offset + 10)) ? null : cursor.getString(offset + 10), // cwCode 10
                cursor.getLong(offset + 11),    // nodeId 11
                cursor.getInt(offset + 12), // hlsType 12
                cursor.getShort(offset + 13) != 0,  // isRecommend 13
                cursor.getInt(offset + 14), // isFree 14
                cursor.getLong(offset + 15),    // videoSize 15
                cursor.getInt(offset + 16), // type 16
                (cursor.isNull(offset + 17)) ? null : cursor.getString(offset + 17), // itemId 17
                cursor.getShort(offset + 18) != 0,  // isOption 18
                cursor.getShort(offset + 19) != 0,  // isCurrentSelectOption 19
                (cursor.isNull(offset + 20)) ? null : cursor.getString(offset + 20), // currentSelectOptionName 20
                (cursor.isNull(offset + 21)) ? null : cursor.getString(offset + 21), // optionName 21
                (cursor.isNull(offset + 22)) ? null : cursor.getString(offset + 22), // name 22
                cursor.getLong(offset + 23), // parentId 23
                (cursor.isNull(offset + 24)) ? null : cursor.getString(offset + 24), // remark 24
                (cursor.isNull(offset + 25)) ? null : attachmentConvert.convertToEntityProperty(cursor.getString(offset + 25)), // attachments 25
                cursor.getInt(offset + 26) // downLoadProductType 26
        );
    }

    public void updateEntity(Cursor cursor, GeneralNode entity, int offset) {
        // All twenty-seven fields are overwritten, so a NULL REMARK in the row sets remark to null
        // rather than keeping the entity's earlier value.
        entity.setId((cursor.isNull(offset + 0)) ? null : cursor.getLong(offset + 0));
        entity.setIsXuanXiuKe(cursor.getShort(offset + 1) != 0);
        entity.setUserId((cursor.isNull(offset + 2)) ? null : cursor.getString(offset + 2));
        entity.setUserProductId(cursor.getLong(offset + 3));
        entity.setProductId(cursor.getLong(offset + 4));
        entity.setCourseId(cursor.getLong(offset + 5));
        entity.setSubjectId(cursor.getLong(offset + 6));
        entity.setLearningSubjectId(cursor.getLong(offset + 7));
        entity.setCNodeId(cursor.getLong(offset + 8));
        entity.setLevel(cursor.getInt(offset + 9));
        entity.setCwCode((cursor.isNull(offset + 10)) ? null : cursor.getString(offset + 10));
        entity.setNodeId(cursor.getLong(offset + 11));
        entity.setHlsType(cursor.getInt(offset + 12));
        entity.setIsRecommend(cursor.getShort(offset + 13) != 0);
        entity.setIsFree(cursor.getInt(offset + 14));
        entity.setVideoSize(cursor.getLong(offset + 15));
        entity.setType(cursor.getInt(offset + 16));
        entity.setItemId((cursor.isNull(offset + 17)) ? null : cursor.getString(offset + 17));
        entity.setIsOption(cursor.getShort(offset + 18) != 0);
        entity.setIsCurrentSelectOption(cursor.getShort(offset + 19) != 0);
        entity.setCurrentSelectOptionName((cursor.isNull(offset + 20)) ? null : cursor.getString(offset + 20));
        entity.setOptionName((cursor.isNull(offset + 21)) ? null : cursor.getString(offset + 21));
        entity.setName((cursor.isNull(offset + 22)) ? null : cursor.getString(offset + 22));
        entity.setParentId(cursor.getLong(offset + 23));
        entity.setRemark((cursor.isNull(offset + 24)) ? null : cursor.getString(offset + 24));
        // The converter is called only for a non-NULL ATTACHMENTS column; a NULL column sets
        // attachments to null directly.
        entity.setAttachments((cursor.isNull(offset + 25)) ? null : attachmentConvert.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setDownLoadProductType(cursor.getInt(offset + 26));
    }

    protected final Long updateKeyAfterInsert(GeneralNode entity, long rowId) {
        // For example, an insert that returns row id 12 sets id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }

    public Long readKeyFromEntity(GeneralNode entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

}
