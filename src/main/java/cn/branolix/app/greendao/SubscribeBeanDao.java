/*
 * Maps SubscribeBean objects to the SUBSCRIBE_BEAN table for greenDAO. createTable and dropTable
 * manage the schema, bindEntity writes id and canSubscribe into a statement, and readEntityOf or
 * readEntityInto turns a cursor row into an entity. The table has no primary-key column, so the
 * key methods return null or false, and the insert row id is not copied into the entity. The
 * Object-typed overrides at the bottom cast to SubscribeBean and forward to the typed methods.
 */
package cn.branolix.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.branolix.app.model.entities.SubscribeBean;

import unnamed.DaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;

/** 
 * DAO for table "SUBSCRIBE_BEAN".
*/
public class SubscribeBeanDao extends AbstractDao {

    public static final String TABLENAME = "SUBSCRIBE_BEAN";

    /**
     * Properties of entity SubscribeBean.
    */
    public static class Properties {
        /**
         * The false primary-key flag marks ID as an ordinary column; uniqueness comes only from
         * the UNIQUE constraint in createTable.
         */
        public final static Property idProperty= new Property(0, long.class, "id", false, "ID");
        public final static Property canSubscribeProperty= new Property(1, int.class, "canSubscribe", false, "CAN_SUBSCRIBE");
    }


    public SubscribeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SubscribeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL UNIQUE, so a plain insert that repeats an existing id violates the
        // constraint instead of adding a second row.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBE_BEAN\" (" + //
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 0: id
                "\"CAN_SUBSCRIBE\" INTEGER NOT NULL );"); // 1: canSubscribe
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBE_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindEntity(DatabaseStatement stmt, SubscribeBean entity) {
        // Bindings are cleared before reuse; index 1 takes id and index 2 takes canSubscribe,
        // matching the column order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCanSubscribe());
    }

    protected final void bindEntity(SQLiteStatement stmt, SubscribeBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCanSubscribe());
    }

    public Void readKeyOf(Cursor cursor, int offset) {
        // No key column exists, so no key is read from the cursor.
        return null;
    }

    public SubscribeBean readEntityOf(Cursor cursor, int offset) {
        SubscribeBean entity = new SubscribeBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // canSubscribe
        );
        return entity;
    }
     
    public void readEntityInto(Cursor cursor, SubscribeBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setCanSubscribe(cursor.getInt(offset + 1));
     }
    
    protected final Void updateKey(SubscribeBean entity, long rowId) {
        // rowId is ignored because the entity has no field tied to the SQLite rowid.
        return null;
    }
    
    public Void keyOf(SubscribeBean entity) {
        return null;
    }

    public boolean hasKeyOf(SubscribeBean entity) {
        // Returning false reports that no entity carries a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKey((SubscribeBean) entity, rowId);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindEntity(stmt, (SubscribeBean) entity);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (SubscribeBean) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (SubscribeBean) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKeyOf((SubscribeBean) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((SubscribeBean) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyOf(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readEntityOf(cursor, offset);
    }
    
}
