/*
 * Maps ActivityInfoData objects to and from the ACTIVITY_INFO_DATA table for greenDAO: five text
 * columns, keyed by the text id. Writes go through bindValues, which binds each non-null field to
 * its column in column order; reads go through readEntity, which builds or refills an entity from
 * a cursor starting at a given offset. The key is the id string, not a row id, so an entity needs
 * its id before insert, since the ID column is NOT NULL.
 */
package com.briberix.future.datasource.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.briberix.future.model.ActivityInfoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACTIVITY_INFO_DATA": the activity popups not shown yet.
*/
public class ActivityInfoDataDao extends AbstractDao<ActivityInfoData, String> {

    public static final String TABLENAME = "ACTIVITY_INFO_DATA";

    /**
     * Properties of entity ActivityInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's place in the table and cursor offset, and one less than its
         * bind index; show_pos is ordinal 1, bound at index 2 and read at offset + 1.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property show_pos = new Property(1, String.class, "show_pos", false, "SHOW_POS");
        public final static Property to_code = new Property(2, String.class, "to_code", false, "TO_CODE");
        public final static Property to_data = new Property(3, String.class, "to_data", false, "TO_DATA");
        public final static Property image = new Property(4, String.class, "image", false, "IMAGE");
    }


    public ActivityInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets creation run against a schema that already has the table without
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_INFO_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SHOW_POS\" TEXT," + // 1: show_pos
                "\"TO_CODE\" TEXT," + // 2: to_code
                "\"TO_DATA\" TEXT," + // 3: to_data
                "\"IMAGE\" TEXT);"); // 4: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop run when the table is absent without raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_INFO_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityInfoData entity) {
        // Clearing first resets every parameter to NULL, so a null field left unbound below is
        // written as NULL, not as a value left from the statement's last use.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String show_pos = entity.getShow_pos();
        if (show_pos != null) {
            stmt.bindString(2, show_pos);
        }
 
        String to_code = entity.getTo_code();
        if (to_code != null) {
            stmt.bindString(3, to_code);
        }
 
        String to_data = entity.getTo_data();
        if (to_data != null) {
            stmt.bindString(4, to_data);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    /**
     * Same binding for a plain SQLiteStatement; the two overloads must keep the same indexes and
     * null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityInfoData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String show_pos = entity.getShow_pos();
        if (show_pos != null) {
            stmt.bindString(2, show_pos);
        }
 
        String to_code = entity.getTo_code();
        if (to_code != null) {
            stmt.bindString(3, to_code);
        }
 
        String to_data = entity.getTo_data();
        if (to_data != null) {
            stmt.bindString(4, to_data);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start later in a wider row: with offset 2 the id
        // is read from column 2 and the image from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ActivityInfoData readEntity(Cursor cursor, int offset) {
        ActivityInfoData entity = new ActivityInfoData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // show_pos
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to_code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // to_data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // image
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivityInfoData entity, int offset) {
        // Refills an existing entity in place with the same column order and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShow_pos(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTo_data(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ActivityInfoData entity, long rowId) {
        // The row id is ignored because the key is the entity's own id string, which is already
        // set before insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(ActivityInfoData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityInfoData entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows may be updated in place, matched by their id.
        return true;
    }
    
}
