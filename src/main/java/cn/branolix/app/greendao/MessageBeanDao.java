/*
 * Maps MessageBean objects to rows of the MESSAGE_BEAN table for greenDAO. The static helpers
 * create and drop the table. bindEntity writes an entity's id and isRead into a prepared
 * statement, and readEntityOf or readEntityInto builds or refills an entity from a cursor row. The
 * Object-typed AbstractDao overrides at the end cast to MessageBean and hand off to these typed
 * methods. The id column is the SQLite row key, so after an insert updateKey copies the new row id
 * back into the entity.
 */
package cn.branolix.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.MessageBean;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;

/** 
 * DAO for table "MESSAGE_BEAN".
*/
public class MessageBeanDao extends AbstractDao {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column _id; the ordinal matches the
         * cursor offset used when reading.
         */
        public final static Property idProperty= new Property(0, long.class, "id", true, "_id");
        public final static Property isReadProperty= new Property(1, int.class, "isRead", false, "IS_READ");
    }


    public MessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid; both columns reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"IS_READ\" INTEGER NOT NULL );"); // 1: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindEntity(DatabaseStatement stmt, MessageBean entity) {
        // Statements are reused across rows, so earlier bindings are cleared first; parameter
        // indexes are 1-based, with id at 1 and isRead at 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIsRead());
    }

    protected final void bindEntity(SQLiteStatement stmt, MessageBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIsRead());
    }

    public Long readKeyOf(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3 the key is column 3 and isRead is
        // column 4.
        return cursor.getLong(offset + 0);
    }    

    public MessageBean readEntityOf(Cursor cursor, int offset) {
        MessageBean entity = new MessageBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // isRead
        );
        return entity;
    }
     
    public void readEntityInto(Cursor cursor, MessageBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setIsRead(cursor.getInt(offset + 1));
     }
    
    protected final Long updateKey(MessageBean entity, long rowId) {
        // The row id from the insert becomes the entity id, which matches _id because that column
        // is the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long keyOf(MessageBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKeyOf(MessageBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Anything but a MessageBean fails this cast with ClassCastException; the same holds for the
     * other Object overrides below.
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKey((MessageBean) entity, rowId);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindEntity(stmt, (MessageBean) entity);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (MessageBean) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (MessageBean) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKeyOf((MessageBean) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((MessageBean) entity);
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
