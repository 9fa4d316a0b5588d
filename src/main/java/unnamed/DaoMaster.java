/*
 * Builds greenDAO sessions for a schema holding two entity tables, message and subscribe. The
 * constructor registers both DAO classes so that their configs land in daoConfigMap, and each
 * session then clones those configs with its chosen identity scope. DaoOpenHelper creates the
 * tables when a database file is first opened. DevOpenHelper handles any version upgrade by
 * dropping and recreating the tables, which discards stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.branolix.app.greendao.MessageBeanDao;
import cn.branolix.app.greendao.SubscribeBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it makes an existing database go
     * through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 1;

    @Override
    public DaoSession newSession() {
        return createDefaultSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return createScopedSession(type);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Both tables get the same ifNotExists flag; onCreate passes false because a fresh
        // database has no tables yet.
        MessageBeanDao.createTable(db, ifNotExists);
        SubscribeBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        MessageBeanDao.dropTable(db, ifExists);
        SubscribeBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession createDatabase(Context context, String name) {
        // Opening the database writable through DevOpenHelper runs onCreate for a new file, or
        // onUpgrade for an older schema version, before the session is built.
        DevOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        return new DaoMaster(db).createDefaultSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering here fills daoConfigMap, which every session constructor reads, so each DAO
        // a session uses must be registered in this constructor.
        registerDaoClass((Class) MessageBeanDao.class);
        registerDaoClass((Class) SubscribeBeanDao.class);
    }

    public DaoSession createDefaultSession() {
        // Session scope caches entities per session, so repeated loads of the same key within one
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession createScopedSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #dropAllTables(Database, boolean)} and {@link #createAllTables(Database, boolean)} during an upgrade.
     */
    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true and then calls onCreate, so every upgrade ends with empty
            // tables at the current schema.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

    /**
     * Convenience subclass of {@link DatabaseOpenHelper} that calls
     * {@link DaoMaster#createAllTables(Database, boolean)} on create.
     */
    public static abstract class DaoOpenHelper extends DatabaseOpenHelper {

        public DaoOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
