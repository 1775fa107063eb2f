/*
 * Maps ReadConfig objects to rows of READ_CONFIG with columns _id, CODE and TIME for greenDAO, the
 * same way CityConfigDao maps its table: bindValues writes an entity into statement parameters 1
 * to 3, and readEntity reads cursor columns offset+0 to offset+2 back. TIME is a primitive long,
 * so unlike id and code it is never null and is always bound. The Properties ordinals, the SQL and
 * every bind and read position must change together.
 */
package com.obvotix.egghome.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvotix.egghome.greendao.entity.ReadConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_CONFIG".
 */
public class ReadConfigDao extends AbstractDao<ReadConfig, Long> {

    public static final String TABLENAME = "READ_CONFIG";

    /**
     * Properties of entity ReadConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        /**
         * long.class rather than Long.class: time cannot be null, matching the NOT NULL column.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public ReadConfigDao(DaoConfig config) {
        super(config);
    }

    public ReadConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, so ids only rise; TIME
        // NOT NULL rejects a row without a time, which bindValues never sends because it always
        // binds one.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadConfig entity) {
        // Cleared first so a null id or code leaves its parameter NULL rather than a value from
        // the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        // Bound unconditionally; a ReadConfig made with the no-argument constructor stores time 0.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadConfig entity) {
        // Same binding as the overload above, for the platform SQLiteStatement; the two must stay
        // identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadConfig readEntity(Cursor cursor, int offset) {
        // The constructor takes id, code and time in column order; time is read without a null
        // check because its column is NOT NULL.
        ReadConfig entity = new ReadConfig( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
                cursor.getLong(offset + 2) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadConfig entity, int offset) {
        // Refills an existing entity from the row with the same column mapping as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadConfig entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so a later update or delete of this
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadConfig entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadConfig entity) {
        // A null id means not yet inserted; entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
