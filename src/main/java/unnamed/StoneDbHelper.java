/*
 * Single SQLiteOpenHelper for the database stoneDB at version 2, created on the first getInstance
 * call through a holder class using StoneApp's application context. It hands out two DAOs that
 * share its writable database. onCreate creates both tables, and onUpgrade from version 1 adds
 * only the project alarm table.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.branolix.app.StoneApp;

public class StoneDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "StoneDBHelper";

    private static final int DB_VERSION = 2;

    private static final String DB_NAME = "stoneDB";

    /**
     * Field initialisers run after the super(...) call, so the name and version are already set
     * when this DAO's constructor opens the database.
     */
    private MessageCenterDao messageCenterDao = new MessageCenterDao(this);

    //标的预约
    private final ProjectAlarmDao projectAlarmDao;

    public static StoneDbHelper getInstance() {
        return INSTANCE.INSTANCE;
    }

    private StoneDbHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);

        projectAlarmDao = new ProjectAlarmDao(this);
    }

    public MessageCenterDao getMessageCenterDao() {

        return messageCenterDao;
    }

    public ProjectAlarmDao getProjectAlarmDao() {
        return projectAlarmDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.i(TAG, "onCreate()");

        try {

            db.execSQL(MessageCenterDao.getCreateTableSql());

            db.execSQL(ProjectAlarmDao.getCreateTableSql());

        } catch (SQLException msg) {

            Log.w(TAG, "failed in onCreate, msg:" + msg.getMessage());
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //now version 2, if oldVersion=1,update project alarm table

        if (oldVersion <= 1) {
            try {
                // Version 1 databases already contain MessageCenter, so only the alarm table is
                // created; a caught failure still lets the version advance.
                db.execSQL(ProjectAlarmDao.getCreateTableSql());
            } catch (SQLException msg) {
                Log.w(TAG, "failed in onUpgrade, msg:" + msg.getMessage());
            }
        }

    }

    private static final class INSTANCE {

        private static final StoneDbHelper INSTANCE = new StoneDbHelper(
                StoneApp.getInstance().getApplicationContext());

        private INSTANCE() {}
    }
}
