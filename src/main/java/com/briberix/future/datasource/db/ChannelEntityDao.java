package com.briberix.future.datasource.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.briberix.future.view.widget.CategoryChannel.ChannelItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHANNEL_ITEM": the article channels (categories) with the user's choice and
 * order. Type is 1 for a selected channel (shown in the feed), 0 for one not selected; Order is
 * its place, counted across both groups.
 * <p>
 * The entity, CategoryChannel.ChannelItem, must have:
 * <ul>
 * <li>the constructor {@code ChannelItem(Long id, String name, int type, int order)}
 * (and a no-arg one);</li>
 * <li>{@code Long getId()}, {@code void setId(Long)} (the category id, the key);</li>
 * <li>{@code String getName()}, {@code void setName(String)} (the category name);</li>
 * <li>{@code int getType()}, {@code void setType(int)};</li>
 * <li>{@code int getOrder()}, {@code void setOrder(int)}.</li>
 * </ul>
*/
public class ChannelEntityDao extends AbstractDao<ChannelItem, Long> {

    /**
     * The Properties ordinals 0 to 3 are the cursor offsets that readKey and readEntity use, and
     * one less than the bind indexes in bindValues. Reordering a column means changing all three
     * places.
     */
    public static final String TABLENAME = "CHANNEL_ITEM";

    /**
     * Properties of entity ChannelItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
    }


    public ChannelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is an SQL keyword, so every column name is quoted; unquoted, this statement would
        // not parse. TYPE and ORDER are NOT NULL because the entity holds them as int.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ORDER\" INTEGER NOT NULL );"); // 3: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelItem entity) {
        // Bindings are cleared first, so a null id or name is bound as NULL rather than keeping
        // the previous entity's value in a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL, so SQLite picks the row id, and updateKeyAfterInsert
        // writes it back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelItem entity) {
        // Same binding as the DatabaseStatement variant above; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; it is 0 unless other columns
        // come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChannelItem readEntity(Cursor cursor, int offset) {
        ChannelItem entity = new ChannelItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChannelItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChannelItem entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, which makes it the row id itself, so the row id is the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChannelItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelItem entity) {
        // A null id means not yet inserted. Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
