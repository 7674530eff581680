/*
 * Maps ChuGuoNode objects to rows of CHU_GUO_NODE with six columns: id, userId, userProductId,
 * courseId, nodeId and name. AbstractDao calls bindValues to write rows, readKey and the two
 * readEntity methods to read them, and updateKeyAfterInsert to store the generated key. The
 * Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets all
 * follow one order and have to change together.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.ChuGuoNode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHU_GUO_NODE".
 */
public class ChuGuoNodeDao extends AbstractDao<ChuGuoNode, Long> {

    public static final String TABLENAME = "CHU_GUO_NODE";

    /**
     * Properties of entity ChuGuoNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is a String column and may be NULL, unlike the three long columns after it.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property NodeId = new Property(4, long.class, "nodeId", false, "NODE_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
    }

    public ChuGuoNodeDao(DaoConfig config) {
        super(config);
    }
    
    public ChuGuoNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the three id-like long columns are declared NOT NULL; the two TEXT columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHU_GUO_NODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"NODE_ID\" INTEGER NOT NULL ," + // 4: nodeId
                "\"NAME\" TEXT);"); // 5: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHU_GUO_NODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChuGuoNode entity) {
        // Clearing first means a null userId or name, which is skipped below, is stored as NULL
        // instead of keeping a binding left from the last entity written with this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound lets SQLite choose the row id, because the column is INTEGER PRIMARY
        // KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive longs are always bound. Their default 0 is stored as 0, not as NULL.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getNodeId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChuGuoNode entity) {
        // Mirrors the DatabaseStatement overload exactly, for SQLiteStatement; an edit to one must
        // be made in the other.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which starts at offset when the
        // cursor holds other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChuGuoNode readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. With offset 2, userId is read from column 3 and name
        // from column 7. Only the nullable columns are checked with isNull.
        ChuGuoNode entity = new ChuGuoNode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // nodeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChuGuoNode entity, int offset) {
        // Overwrites every field of an existing instance, including setting id, userId and name
        // back to null when those columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setNodeId(cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChuGuoNode entity, long rowId) {
        // Copies the SQLite row id into the entity so a later update or delete can find the row by
        // _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChuGuoNode entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChuGuoNode entity) {
        // An entity counts as keyed only when its id is non-null, which holds after
        // updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
