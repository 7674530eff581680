/*
 * Stores ProductList entities in a SQLite table. The plain columns are written as-is, while the
 * IxleriaModel and SharkModel objects are turned into text by converter instances this DAO owns.
 * On write, bindValues passes each non-null model through convertToDatabaseValue. On read, the
 * readEntity methods pass each non-NULL text column through convertToEntityProperty, so a model
 * round-trips only as far as its converter preserves it. Properties ordinals fix both the bind
 * index (ordinal+1) and the cursor position (offset+ordinal). The base class also calls
 * updateKeyAfterInsert after an insert to store the generated id.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.greendao.IxleriaModelConverter;
import com.ixleria.android.greendao.SharkModelConverter;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ProductList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT_LIST".
 */
public class ProductListDao extends AbstractDao<ProductList, Long> {

    public static final String TABLENAME = "PRODUCT_LIST";

    /**
     * Properties of entity ProductList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, String.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * The property type is String because the model object is held in its column as converted
         * text, not as the object itself.
         */
        public final static Property IxleriaModel = new Property(4, String.class, "ixleriaModel", false, "IXLERIA_MODEL");
        public final static Property SharkModel = new Property(5, String.class, "sharkModel", false, "SHARK_MODEL");
    }

    /**
     * These converter instances belong to this DAO instance and serve both directions: binding
     * through convertToDatabaseValue and reading through convertToEntityProperty.
     */
    private final IxleriaModelConverter ixleriaModelConverter = new IxleriaModelConverter();
    private final SharkModelConverter sharkModelConverter = new SharkModelConverter();

    public ProductListDao(DaoConfig config) {
        super(config);
    }
    
    public ProductListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TYPE is NOT NULL, since it comes from a primitive int. The id strings and both
        // converted models may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" TEXT," + // 2: userProductId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"IXLERIA_MODEL\" TEXT," + // 4: ixleriaModel
                "\"SHARK_MODEL\" TEXT);"); // 5: sharkModel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductList entity) {
        // Clearing first lets any null value below stay NULL instead of keeping a value bound for
        // a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        // userProductId is a String in this table and binds as text at parameter 3, unlike the
        // numeric userProductId columns of other tables.
        String userProductId = entity.getUserProductId();
        if (userProductId != null) {
            stmt.bindString(3, userProductId);
        }
        stmt.bindLong(4, entity.getType());
 
        // A null model skips the converter and leaves parameter 5 NULL, so convertToDatabaseValue
        // is only ever called with a non-null object here.
        IxleriaModel ixleriaModel = entity.getIxleriaModel();
        if (ixleriaModel != null) {
            stmt.bindString(5, ixleriaModelConverter.convertToDatabaseValue(ixleriaModel));
        }
 
        SharkModel sharkModel = entity.getSharkModel();
        if (sharkModel != null) {
            stmt.bindString(6, sharkModelConverter.convertToDatabaseValue(sharkModel));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userProductId = entity.getUserProductId();
        if (userProductId != null) {
            stmt.bindString(3, userProductId);
        }
        stmt.bindLong(4, entity.getType());
 
        IxleriaModel ixleriaModel = entity.getIxleriaModel();
        if (ixleriaModel != null) {
            stmt.bindString(5, ixleriaModelConverter.convertToDatabaseValue(ixleriaModel));
        }
 
        SharkModel sharkModel = entity.getSharkModel();
        if (sharkModel != null) {
            stmt.bindString(6, sharkModelConverter.convertToDatabaseValue(sharkModel));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProductList readEntity(Cursor cursor, int offset) {
        // Each model column is checked with isNull before conversion, so a NULL column yields a
        // null model and convertToEntityProperty receives only stored strings.
        ProductList entity = new ProductList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userProductId
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : ixleriaModelConverter.convertToEntityProperty(cursor.getString(offset + 4)), // ixleriaModel
            cursor.isNull(offset + 5) ? null : sharkModelConverter.convertToEntityProperty(cursor.getString(offset + 5)) // sharkModel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductList entity, int offset) {
        // Refreshes an existing instance in place, converting the model columns the same way as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setIxleriaModel(cursor.isNull(offset + 4) ? null : ixleriaModelConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setSharkModel(cursor.isNull(offset + 5) ? null : sharkModelConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductList entity, long rowId) {
        // Copies the row id SQLite assigned on insert onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductList entity) {
        // Assumes a non-null entity and is true once it has an id.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to refresh existing instances through the
        // three-argument readEntity, which also re-runs both converters.
        return true;
    }
    
}
