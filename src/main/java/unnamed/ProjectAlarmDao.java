/*
 * Keeps one integer flag per project in the SQLite table project_alrm, using the writable database
 * from StoneDbHelper. It inserts, looks up and deletes rows by project id. Any exception is
 * swallowed, so callers only see the -1 default from queryCanSubscribe.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ProjectAlarmDao {

    private static final String TABLE_NAME = "project_alrm";

    private static final String COL_ID = "id";

    private static final String COL_PROJECT_ID = "project_id";

    private static final String COL_CANSUBSCRIBE = "project_cansubscribe";

    private SQLiteDatabase db;

    public ProjectAlarmDao(StoneDbHelper dbHelper) {

        db = dbHelper.getWritableDatabase();
    }

    public static String getTableName() {

        return TABLE_NAME;
    }

    public static String getCreateTableSql() {

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append(getTableName());
        // project_id is not unique, so repeated inserts for one project add rows;
        // queryCanSubscribe reads only the first and deleteByProjectId removes them all.
        sql.append("(").append(COL_ID).append(" INTEGER PRIMARY KEY,");
        sql.append(COL_PROJECT_ID).append(" INTEGER,");
        sql.append(COL_CANSUBSCRIBE).append(" INTEGER");
        sql.append(")");

        return sql.toString();
    }

    public void insertRecord(long projectId, int canSubscribe) {

        if (db != null) {
            try {
                ContentValues values = buildValues(projectId, canSubscribe);
                db.insert(getTableName(), null, values);
            } catch (Exception msg) {
                //不做处理
            }

        }
    }

    /**
     * @param projectId 标id
     * @return 查询到的值，-1表示没有数据
     */
    public int queryCanSubscribe(long projectId) {
        // Returned unchanged as -1 when no row matches, db is null, or the query throws.
        int readStatus = -1;

        if (db != null) {
            String strSQl = "select " + COL_CANSUBSCRIBE + " from " + getTableName()
                    + " where " + COL_PROJECT_ID + " =?";

            Cursor cursor = null;
            try {
                cursor = db.rawQuery(strSQl, new String[] {
                    String.valueOf(projectId)
                });

                if (cursor.moveToNext()) {
                    readStatus = cursor.getInt(cursor.getColumnIndex(COL_CANSUBSCRIBE));
                }

            } catch (Exception msg) {
                //不做处理
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return readStatus;
    }

    private static ContentValues buildValues(long projectId, int canSubscribe) {

        ContentValues values = new ContentValues();

        // SQLite INTEGER holds 64 bits, so the long project id is stored without truncation.
        values.put(COL_PROJECT_ID, projectId);
        values.put(COL_CANSUBSCRIBE, canSubscribe);

        return values;
    }

    /**
     * 删除标的预约
     * @param projectId 标的id
     */

    public void deleteByProjectId(long projectId) {

        // Deleting a project that has no rows changes nothing and throws nothing.
        if (db != null) {
            try {
                String whereClause = COL_PROJECT_ID + " =?";
                String[] whereArgs = {
                    String.valueOf(projectId)
                };
                db.delete(getTableName(), whereClause, whereArgs);
            } catch (Exception msg) {
                //不做处理
                msg.printStackTrace();
            }

        }
    }
}
