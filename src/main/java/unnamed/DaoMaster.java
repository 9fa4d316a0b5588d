package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.branolix.app.greendao.MessageBeanDao;
import cn.branolix.app.greendao.SubscribeBeanDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends zu {
    /**
     * Passed to the open helpers. Raising it makes DevOpenHelper drop and recreate every table,
     * which loses all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    @Override
    public zv b() {
        return createDefaultSession();
    }

    @Override
    public zv b(IdentityScopeType type) {
        return createScopedSession(type);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(aax db, boolean ifNotExists) {
        MessageBeanDao.createTable(db, ifNotExists);
        SubscribeBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(aax db, boolean ifExists) {
        MessageBeanDao.dropTable(db, ifExists);
        SubscribeBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession createDatabase(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        aax db = helper.a();
        return new DaoMaster(db).createDefaultSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new abc(db));
    }

    public DaoMaster(aax db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here; DaoSession looks up each config by class and gets
        // null for any that is missing.
        a(MessageBeanDao.class);
        a(SubscribeBeanDao.class);
    }

    public DaoSession createDefaultSession() {
        return new DaoSession(b, IdentityScopeType.Session, d);
    }

    public DaoSession createScopedSession(IdentityScopeType type) {
        return new DaoSession(b, type, d);
    }

    /**
     * Calls {@link #dropAllTables(aax, boolean)} and {@link #createAllTables(aax, boolean)} during an upgrade.
     */
    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void a(aax db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All data is discarded on any version change, with no migration.
            dropAllTables(db, true);
            a(db);
        }

    }

    /**
     * Convenience subclass of {@link aay} that calls
     * {@link DaoMaster#createAllTables(aax, boolean)} on create.
     */
    public static abstract class DaoOpenHelper extends aay {

        public DaoOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(aax db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
