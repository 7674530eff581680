/*
 * Maps ChuGuoModule objects to rows of the CHU_GUO_MODULE table for greenDAO's AbstractDao, which
 * decides when each method runs. createTable and dropTable manage the schema, bindValues fills
 * write statements, readKey and readEntity rebuild objects from cursor rows, and
 * updateKeyAfterInsert writes the new row id back into the entity. Every method depends on one
 * column order (id, userProductId, name, courseId, moduleId), fixed by the Properties ordinals and
 * the CREATE TABLE text, so adding or moving a column means editing all of them together.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.ChuGuoModule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHU_GUO_MODULE".
 */
public class ChuGuoModuleDao extends AbstractDao<ChuGuoModule, Long> {

    public static final String TABLENAME = "CHU_GUO_MODULE";

    /**
     * Properties of entity ChuGuoModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the flag true make this the primary key. The boxed Long type lets the id
         * stay null until the row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserProductId = new Property(1, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property ModuleId = new Property(4, long.class, "moduleId", false, "MODULE_ID");
    }

    public ChuGuoModuleDao(DaoConfig config) {
        super(config);
    }
    
    public ChuGuoModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHU_GUO_MODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 1: userProductId
                "\"NAME\" TEXT," + // 2: name
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"MODULE_ID\" INTEGER NOT NULL );"); // 4: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHU_GUO_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChuGuoModule entity) {
        // A statement can be reused for several entities, so old bindings are cleared first. A
        // parameter left unbound because its field is null then goes in as SQL NULL, not as a
        // value left over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // If id is null, parameter 1 stays NULL. Because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes start at 1, so index n carries the property with ordinal n-1. For example,
        // courseId has ordinal 3 and is bound at index 4.
        stmt.bindLong(2, entity.getUserProductId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getModuleId());
    }

    /**
     * Binds the same values as the DatabaseStatement overload above, for Android's own statement
     * type; the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChuGuoModule entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserProductId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getModuleId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. With offset 3, the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChuGuoModule readEntity(Cursor cursor, int offset) {
        // The long columns skip the isNull check because the table declares them NOT NULL; only id
        // and name can come back NULL. With offset 0, name is read from column 2 and moduleId from
        // column 4.
        ChuGuoModule entity = new ChuGuoModule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userProductId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4) // moduleId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChuGuoModule entity, int offset) {
        // Fills an existing instance in place, using the same column layout as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserProductId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setModuleId(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChuGuoModule entity, long rowId) {
        // rowId is what SQLite reported for the insert; for an INTEGER PRIMARY KEY table it equals
        // the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChuGuoModule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChuGuoModule entity) {
        // Unlike getKey, this method does not check whether entity is null before reading its id.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
