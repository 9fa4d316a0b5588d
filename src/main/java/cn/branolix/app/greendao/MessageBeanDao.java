package cn.branolix.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.MessageBean;
import unnamed.aaa;
import unnamed.aax;
import unnamed.aaz;
import unnamed.abh;
import unnamed.zt;

/** 
 * DAO for table "MESSAGE_BEAN".
*/
public class MessageBeanDao extends zt {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean.
    */
    public static class Properties {
        public final static aaa idProperty= new aaa(0, long.class, "id", true, "_id");
        public final static aaa isReadProperty= new aaa(1, int.class, "isRead", false, "IS_READ");
    }


    public MessageBeanDao(abh config) {
        super(config);
    }
    
    public MessageBeanDao(abh config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(aax db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"IS_READ\" INTEGER NOT NULL );"); // 1: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(aax db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.a(sql);
    }

    protected final void a(aaz stmt, MessageBean entity) {
        stmt.d();
        stmt.a(1, entity.getId());
        stmt.a(2, entity.getIsRead());
    }

    protected final void a(SQLiteStatement stmt, MessageBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIsRead());
    }

    public Long a(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    public MessageBean b(Cursor cursor, int offset) {
        MessageBean entity = new MessageBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // isRead
        );
        return entity;
    }
     
    public void a(Cursor cursor, MessageBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setIsRead(cursor.getInt(offset + 1));
     }
    
    protected final Long a(MessageBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long a(MessageBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean b(MessageBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean a() {
        return true;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return a((MessageBean) entity, rowId);
    }

    @Override
    protected void a(aaz stmt, Object entity) {
        a(stmt, (MessageBean) entity);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        a(cursor, (MessageBean) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        a(stmt, (MessageBean) entity);
    }

    @Override
    public boolean a(Object entity) {
        return b((MessageBean) entity);
    }

    @Override
    public Object b(Object entity) {
        return a((MessageBean) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return a(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return b(cursor, offset);
    }
    
}
