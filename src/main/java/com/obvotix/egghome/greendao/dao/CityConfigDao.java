/*
 * Maps CityConfig objects to rows of a two-column table for greenDAO: createTable and dropTable
 * manage the schema, the bindValues overloads turn an entity into statement parameters for insert
 * or update, and readKey and readEntity turn a cursor row back into an entity. Column positions
 * are fixed, _id at 0 and CITY at 1 in cursors and at parameters 1 and 2 in statements, so the
 * Properties ordinals, the SQL and every bind and read must change together.
 */
package com.obvotix.egghome.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvotix.egghome.greendao.entity.CityConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_CONFIG".
 */
public class CityConfigDao extends AbstractDao<CityConfig, Long> {

    public static final String TABLENAME = "CITY_CONFIG";

    /**
     * Properties of entity CityConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark id as the key that readKey reads and
         * updateKeyAfterInsert sets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
    }

    public CityConfigDao(DaoConfig config) {
        super(config);
    }

    public CityConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so inserting with a null id lets SQLite
        // choose the key, while a given id such as 1 is stored as that key.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY\" TEXT);"); // 1: city
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityConfig entity) {
        // Statements are reused, so clearing first matters: a null id or city is simply not bound,
        // leaving that parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
    }

    /**
     * Same binding as the overload above, for the platform SQLiteStatement; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityConfig entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so they can follow other
        // columns; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityConfig readEntity(Cursor cursor, int offset) {
        CityConfig entity = new CityConfig( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // city
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityConfig entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so the same object can then be
        // updated or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityConfig entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityConfig entity) {
        // A null id counts as not yet stored; entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
