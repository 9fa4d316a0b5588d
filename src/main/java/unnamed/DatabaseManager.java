/*
 * Keeps one process-wide handle on the greenDAO database "stlcDB.db". getInstance creates the
 * manager lazily. getStoneOrm opens the database through DbOpenHelper and wraps the writable
 * connection in a DaoMaster. getStoneSession builds a session from that master, calling
 * getStoneOrm when the master is missing. setContext has to run before the first getStoneOrm call,
 * because the helper is built with the stored context. release closes the helper and drops the
 * session and master, so the next getter call reopens everything.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据管理类
 */
public class DatabaseManager {
    private final static String TAG = DatabaseManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    private volatile static DatabaseManager instance;
    private volatile DbOpenHelper helper;
    private volatile DaoSession stoneSession;
    private volatile DaoMaster stoneOrm;
    private volatile SQLiteDatabase database;
    private Context context;

    public final static String DB_NAME = "stlcDB.db";


    public static DatabaseManager getInstance() {
        if (null == instance) {
            synchronized (DatabaseManager.class) {
                if (null == instance) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取 {@link DaoMaster 对象}
     */
    public DaoMaster getStoneOrm() {
        if (null == stoneOrm) {
            synchronized (DbOpenHelper.class) {
                helper = new DbOpenHelper(context, DB_NAME, null);
                stoneOrm = new DaoMaster(helper.getWritableDatabase());
            }
        }
        return stoneOrm;
    }

    /**
     * 获取 {@link DaoSession 对象}
     */
    public DaoSession getStoneSession() {
        if (null == stoneSession) {
            synchronized (DaoSession.class) {
                stoneOrm = getStoneOrm();
                stoneSession = stoneOrm.newSession();
            }
        }
        return stoneSession;
    }

    /**
     * 设置debug模式开启或关闭
     */
    public void setDebugMode(boolean flag) {
        // Both greenDAO flags are static, so the setting applies to every QueryBuilder in the
        // process. LOG_VALUES also logs the bound parameter values alongside the SQL.
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

    /**
     * 释放资源
     */
    public void release() {
        // The helper is closed first and the session's caches are cleared second. stoneOrm is
        // cleared too, so later calls build a new DaoMaster on a new helper.
        releaseHelper();
        releaseSession();
        stoneOrm = null;
    }

    /**
     * 释放内存中缓存的数据
     */
    private void releaseSession() {
        if (null != stoneSession) {
            stoneSession.clearDaoCaches();
            stoneSession = null;
        }
    }

    /**
     * 释放资源
     */
    private void releaseHelper() {
        if (null != helper) {
            helper.close();
            helper = null;
        }
    }


}
