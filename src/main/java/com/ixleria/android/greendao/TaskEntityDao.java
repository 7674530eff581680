/*
 * Stores TaskEntity objects in the study_file_download_status table. Each row has an auto-assigned
 * id; nullable taskId, url, filePath and fileName text; and required totalSize, completedSize and
 * taskStatus numbers. greenDAO calls bindValues to write an entity and readEntity to rebuild one,
 * and both follow the column order of createTable and the Properties ordinals. hasKey delegates to
 * hasId, so both report whether the entity already carries an id, such as the one
 * updateKeyAfterInsert sets after an insert.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.im.download.TaskEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TaskEntityDao extends AbstractDao<TaskEntity, Long> {

    /**
     * The table name is lowercase and differs from the entity class name. createTable, dropTable
     * and any raw SQL must use this exact string.
     */
    public static final String TABLENAME = "study_file_download_status";

    /**
     * Properties of entity TaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java property is "id" while the column is "_id"; queries built from Properties use
         * the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property TotalSize = new Property(2, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CompletedSize = new Property(3, long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        /**
         * An int in Java, bound with bindLong and read back with getInt.
         */
        public final static Property TaskStatus = new Property(7, int.class, "taskStatus", false, "TASK_STATUS");
    }

    public TaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from ever reusing an id. The NOT NULL columns are exactly the
        // primitive fields, which bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"study_file_download_status\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 2: totalSize
                "\"COMPLETED_SIZE\" INTEGER NOT NULL ," + // 3: completedSize
                "\"URL\" TEXT," + // 4: url
                "\"FILE_PATH\" TEXT," + // 5: filePath
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"TASK_STATUS\" INTEGER NOT NULL );"); // 7: taskStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"study_file_download_status\"";
        db.execSQL(sql);
    }

    /**
     * Binds the same indexes as the SQLiteStatement overload, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskEntity entity) {
        // The statement is reused across entities, so clearing prevents a null url, filePath or
        // fileName from inheriting the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // The sizes are primitives and NOT NULL columns, so they are bound on every call.
        stmt.bindLong(3, entity.getTotalSize());
        stmt.bindLong(4, entity.getCompletedSize());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
        stmt.bindLong(8, entity.getTaskStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskEntity entity) {
        // Same indexes and null checks as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getTotalSize());
        stmt.bindLong(4, entity.getCompletedSize());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
        stmt.bindLong(8, entity.getTaskStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TaskEntity readEntity(Cursor cursor, int offset) {
        // Reads eight columns starting at offset. For example, with offset 2, url comes from
        // column 6 and taskStatus from column 9. Only the id and text columns need isNull checks.
        TaskEntity entity = new TaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getLong(offset + 2), // totalSize
            cursor.getLong(offset + 3), // completedSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.getInt(offset + 7) // taskStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskEntity entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalSize(cursor.getLong(offset + 2));
        entity.setCompletedSize(cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTaskStatus(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskEntity entity, long rowId) {
        // Stores the rowid from the insert in the entity, so that hasId and hasKey report true
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so a null argument throws NullPointerException; getKey is the form
     * that tolerates null.
     */
    public boolean hasId(TaskEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Public so that callers outside this package (DownloadTask) can ask whether the task has
     * been stored. Same answer as hasId.
     */
    @Override
    public boolean hasKey(TaskEntity entity) {
        // Delegating keeps a single test, so any change to hasId also changes what greenDAO sees
        // through hasKey.
        return hasId(entity);
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true enables greenDAO update and refresh for TaskEntity.
        return true;
    }
    
}
