/*
 * Sets up the app's local database schema through greenDAO: static helpers create or drop the four
 * entity tables, the open helpers build the tables on a new database or rebuild them when the
 * version changes, and a DaoMaster wraps an open Database and registers each DAO class so that
 * newSession can hand out sets of DAOs.
 */
package com.briberix.future.datasource.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes Android call onUpgrade on existing databases, and with DevOpenHelper that
     * deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ActivityInfoDataDao.createTable(db, ifNotExists);
        BaseArticleDao.createTable(db, ifNotExists);
        KeyWordInfoDao.createTable(db, ifNotExists);
        ChannelEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ActivityInfoDataDao.dropTable(db, ifExists);
        BaseArticleDao.dropTable(db, ifExists);
        KeyWordInfoDao.dropTable(db, ifExists);
        ChannelEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this expects the tables to be absent; DevOpenHelper calls
            // it only after dropping them.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop go through even when a table was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // daoConfigMap gets one config per class registered here, and DaoSession reads all four
        // back by class.
        registerDaoClass(ActivityInfoDataDao.class);
        registerDaoClass(BaseArticleDao.class);
        registerDaoClass(KeyWordInfoDao.class);
        registerDaoClass(ChannelEntityDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope makes repeated loads of one key return the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
