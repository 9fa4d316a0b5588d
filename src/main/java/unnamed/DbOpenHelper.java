/*
 * Opens the greenDAO schema through DaoMaster.DaoOpenHelper. Creation is left to the superclass,
 * and an upgrade first runs the superclass step, then logs both version numbers.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.DaoOpenHelper {
    private static final String TAG = "StoneOrmDBOpenHelper";

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i(TAG, "old version:" + oldVersion + "," + "new version:" + newVersion);
        // The switch on oldVersion has only a default branch, so no per-version step runs beyond
        // the superclass's.
        switch (oldVersion) {
            default:
                break;
        }
    }
}
