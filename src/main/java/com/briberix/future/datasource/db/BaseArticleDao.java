/*
 * Maps BaseArticle objects to rows of the BASE_ARTICLE table for greenDAO's AbstractDao, which
 * drives inserts, updates and queries and calls the overrides here. Writes go through bindValues,
 * which puts each field at statement position ordinal + 1. Reads go through readEntity, which
 * takes column offset + ordinal from the cursor. So the Properties ordinals, the column order in
 * createTable, the bind positions and the cursor offsets must all stay aligned. The image list
 * crosses both ways as JSON text through one ImageConverter, and the key is the article's own text
 * id.
 */
package com.briberix.future.datasource.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.briberix.future.model.BaseArticle;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BASE_ARTICLE": the articles the user opened (the seen list).
*/
public class BaseArticleDao extends AbstractDao<BaseArticle, String> {

    public static final String TABLENAME = "BASE_ARTICLE";

    /**
     * Properties of entity BaseArticle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the column order of createTable; the true in the id property
         * marks it as the primary key.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property url = new Property(1, String.class, "url", false, "URL");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property tag = new Property(3, String.class, "tag", false, "TAG");
        /**
         * The image list as JSON text (BaseArticle.ImageConverter).
         */
        public final static Property image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property read_count = new Property(5, String.class, "read_count", false, "READ_COUNT");
        public final static Property comment_count = new Property(6, String.class, "comment_count", false, "COMMENT_COUNT");
        /**
         * comment_status and read are primitive, so their columns are NOT NULL and both bindValues
         * methods bind them without a null check.
         */
        public final static Property comment_status = new Property(7, int.class, "comment_status", false, "COMMENT_STATUS");
        public final static Property show_type = new Property(8, String.class, "show_type", false, "SHOW_TYPE");
        public final static Property read = new Property(9, boolean.class, "read", false, "READ");
        /**
         * When the article was opened: the column setRead_time fills (milliseconds as text; the
         * INTEGER column stores them as numbers, so the seen list orders by time).
         */
        public final static Property seenAt = new Property(10, String.class, "read_time", false, "READ_TIME");
    }

    /**
     * One converter serves both bindValues and both readEntity methods; it has no fields, so
     * sharing it carries no state between calls.
     */
    private final BaseArticle.ImageConverter imageConverter = new BaseArticle.ImageConverter();

    public BaseArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "BASE_ARTICLE" and an
        // existing table is left as it is; with false SQLite raises an error when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an article whose id is null fails.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_ARTICLE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"TITLE\" TEXT," + // 2: title
                "\"TAG\" TEXT," + // 3: tag
                "\"IMAGE\" TEXT," + // 4: image
                "\"READ_COUNT\" TEXT," + // 5: read_count
                "\"COMMENT_COUNT\" TEXT," + // 6: comment_count
                "\"COMMENT_STATUS\" INTEGER NOT NULL," + // 7: comment_status
                "\"SHOW_TYPE\" TEXT," + // 8: show_type
                "\"READ\" INTEGER NOT NULL," + // 9: read
                "\"READ_TIME\" INTEGER);"); // 10: read_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example ifExists true gives DROP TABLE IF EXISTS "BASE_ARTICLE", which does nothing
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_ARTICLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseArticle entity) {
        // The statement is reused across entities, and a null field below is skipped rather than
        // bound, so without clearing it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based: the column with ordinal n goes to position n + 1.
            stmt.bindString(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
 
        List<String> image = entity.getImage();
        if (image != null) {
            // The list is written as one JSON string, for example ["a.jpg","b.jpg"]; a null list
            // leaves the column NULL, and an empty list is stored as [].
            stmt.bindString(5, imageConverter.convertToDatabaseValue(image));
        }
 
        String read_count = entity.getRead_count();
        if (read_count != null) {
            stmt.bindString(6, read_count);
        }
 
        String comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindString(7, comment_count);
        }
 
        stmt.bindLong(8, entity.getComment_status());
 
        String show_type = entity.getShow_type();
        if (show_type != null) {
            stmt.bindString(9, show_type);
        }
 
        // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.isRead() ? 1L: 0L);
 
        String read_time = entity.getRead_time();
        if (read_time != null) {
            stmt.bindString(11, read_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseArticle entity) {
        // Same mapping as the DatabaseStatement overload above, for the Android SQLiteStatement
        // type; a column added to one must be added to the other at the same position.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
 
        List<String> image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, imageConverter.convertToDatabaseValue(image));
        }
 
        String read_count = entity.getRead_count();
        if (read_count != null) {
            stmt.bindString(6, read_count);
        }
 
        String comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindString(7, comment_count);
        }
 
        stmt.bindLong(8, entity.getComment_status());
 
        String show_type = entity.getShow_type();
        if (show_type != null) {
            stmt.bindString(9, show_type);
        }
 
        stmt.bindLong(10, entity.isRead() ? 1L: 0L);
 
        String read_time = entity.getRead_time();
        if (read_time != null) {
            stmt.bindString(11, read_time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column, the first of the entity's columns starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BaseArticle readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + 0 to offset + 10 in the order of createTable, so the
        // entity's columns can start anywhere in a wider cursor row; nullable columns go through
        // isNull so NULL becomes null, while comment_status and read, being NOT NULL, are read
        // directly.
        BaseArticle entity = new BaseArticle( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tag
            cursor.isNull(offset + 4) ? null : imageConverter.convertToEntityProperty(cursor.getString(offset + 4)), // image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // read_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comment_count
            cursor.getInt(offset + 7), // comment_status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // show_type
            cursor.getShort(offset + 9) != 0, // read
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // read_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BaseArticle entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the two-argument
        // readEntity; is_top has no column, so its current value stays.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A NULL image column gives a null list, not an empty one; other text goes through Gson,
        // so a stored [] comes back as an empty list.
        entity.setImage(cursor.isNull(offset + 4) ? null : imageConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setRead_count(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComment_count(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComment_status(cursor.getInt(offset + 7));
        entity.setShow_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRead(cursor.getShort(offset + 9) != 0);
        entity.setRead_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BaseArticle entity, long rowId) {
        // The rowId SQLite assigns is ignored: the key is the text id the entity already carries.
        return entity.getId();
    }
    
    @Override
    public String getKey(BaseArticle entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseArticle entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
