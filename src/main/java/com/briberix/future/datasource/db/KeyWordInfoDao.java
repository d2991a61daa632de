/*
 * Maps KeyWordInfo objects to rows of the KEY_WORD_INFO SQLite table for greenDAO, keyed by the
 * text ID column. On writes, bindValues copies the four fields into statement parameters; on
 * reads, readKey and readEntity pull the same four columns back from a cursor. Properties, the
 * CREATE statement, the bind indexes and the cursor offsets all share one column order: id, title,
 * keyword, createAt.
 */
package com.briberix.future.datasource.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.briberix.future.model.KeyWordInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KEY_WORD_INFO".
*/
public class KeyWordInfoDao extends AbstractDao<KeyWordInfo, String> {

    public static final String TABLENAME = "KEY_WORD_INFO";

    /**
     * Properties of entity KeyWordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: the column's position in the table and its cursor
         * offset, one less than its bind index.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property keyword = new Property(2, String.class, "keyword", false, "KEYWORD");
        public final static Property createAt = new Property(3, Long.class, "createAt", false, "CREATE_AT");
    }


    public KeyWordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is NOT NULL and no key is generated, inserting an entity whose id is null
        // fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_WORD_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"KEYWORD\" TEXT," + // 2: keyword
                "\"CREATE_AT\" INTEGER);"); // 3: createAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_WORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyWordInfo entity) {
        // Null fields are skipped below, so clearing first leaves their parameters NULL rather
        // than holding the previous entity's values.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(3, keyword);
        }
 
        Long createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(4, createAt);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyWordInfo entity) {
        // Same binding for a plain Android statement; both overloads must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(3, keyword);
        }
 
        Long createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(4, createAt);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public KeyWordInfo readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because Cursor getters do not return null themselves;
        // the check keeps a NULL createAt as null rather than a number.
        KeyWordInfo entity = new KeyWordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // keyword
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // createAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KeyWordInfo entity, int offset) {
        // Overwrites every field of the given object, setting null wherever a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeyword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(KeyWordInfo entity, long rowId) {
        // rowId is ignored because the key is the text ID the entity already holds, not the SQLite
        // rowid.
        return entity.getId();
    }
    
    @Override
    public String getKey(KeyWordInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyWordInfo entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update rewrite an existing row found by its ID.
        return true;
    }
    
}
