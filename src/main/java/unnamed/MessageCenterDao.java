/*
 * Records in the SQLite table MessageCenter whether a message was read, per message id and message
 * type (0 or 1); StoneDbHelper creates the table from getCreateTableSql. Public methods fix the
 * type and status and delegate to private insert, update, query and count helpers that use the
 * writable database taken in the constructor. Each helper checks that database for null and
 * catches exceptions, logging a warning and returning a default value instead of throwing. The
 * observe methods wrap the same synchronous queries in RxJava Observables that emit one value and
 * then complete.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

public class MessageCenterDao {

    private static final String TAG = "MessageCenterDBManager";
    private static final String TABLE_NAME = "MessageCenter";

    // 表的字段
    private static final String COL_ID = "id";
    private static final String COL_MSG_ID = "msg_id";
    private static final String COL_MSG_TYPE = "msg_type";
    private static final String COL_READ_STATUS = "msg_read_status";
    private static final String COL_ADD_TIME = "msg_add_time";

    /**
     * Stored message type values; buildRecordValues writes any type other than 0 as 1 on insert.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_ZERO = 0;

    /**
     * Stored read flags; every count query treats any value other than 0 as read.
     */
    public static final int STATUS_UNREAD = 0;

    public static final int STATUS_READ = 1;

    private SQLiteDatabase db;

    public MessageCenterDao(StoneDbHelper dbHelper) {
        // getWritableDatabase opens the database here, so SQLiteOpenHelper runs onCreate or
        // onUpgrade during construction when the file is new or older.
        db = dbHelper.getWritableDatabase();
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static String getCreateTableSql() {

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append(getTableName());
        // id is INTEGER PRIMARY KEY and inserts never set it, so SQLite assigns it; msg_id has no
        // unique constraint, so inserting one message twice leaves two rows.
        sql.append("(").append(COL_ID).append(" INTEGER PRIMARY KEY,");
        sql.append(COL_MSG_ID).append(" INTEGER,");
        sql.append(COL_MSG_TYPE).append(" INTEGER,");
        sql.append(COL_READ_STATUS).append(" INTEGER,");
        sql.append(COL_ADD_TIME).append(" INTEGER");
        // The statement has no IF NOT EXISTS, so executing it against a database that already has
        // the table throws.
        sql.append(")");

        return sql.toString();
    }

    /**
     * Each insert adds a new row even when the same msg_id and type already exist.
     */
    public void insertTypeOne(int msgId, int status) {

        insertRecord(msgId, TYPE_ONE, status);
    }

    public void insertTypeZero(int msgId, int status) {

        insertRecord(msgId, TYPE_ZERO, status);
    }

    /**
     * Changes only rows whose msg_id and type both match; if there is no such row nothing is
     * written and no row is inserted.
     */
    public void markTypeOneRead(int msgId) {

        updateReadStatus(msgId, TYPE_ONE, STATUS_READ);
    }


    /**
     * Marks every type-one row read, whatever its msg_id.
     */
    public void markAllTypeOneRead() {
        updateReadStatusByType(TYPE_ONE, STATUS_READ);
    }

    public void markTypeOneUnread(int msgId) {

        updateReadStatus(msgId, TYPE_ONE, STATUS_UNREAD);
    }

    public void markTypeZeroRead(int msgId) {

        updateReadStatus(msgId, TYPE_ZERO, STATUS_READ);
    }

    public void markAllTypeZeroRead() {
        updateReadStatusByType(TYPE_ZERO, STATUS_READ);
    }

    public void markTypeZeroUnread(int msgId) {

        updateReadStatus(msgId, TYPE_ZERO, STATUS_UNREAD);
    }

    /**
     * Returns 0 or 1 from the table, -1 when there is no row, and 0 when the database is null or
     * the query fails.
     */
    public int queryTypeOneStatus(int msgId) {

        return queryReadStatus(msgId, TYPE_ONE);
    }

    public Observable<Integer> observeTypeZeroStatus(int msgId) {

        return observeReadStatus(msgId, TYPE_ZERO);
    }

    public int queryTypeZeroStatus(int msgId) {

        return queryReadStatus(msgId, TYPE_ZERO);
    }

    public Observable<Integer> observeTypeZeroStatusAlt(int msgId) {

        return observeReadStatus(msgId, TYPE_ZERO);
    }

    /**
     * Counts type-zero rows whose status is not STATUS_UNREAD.
     */
    public int countReadTypeZero() {

        return countReadByType(TYPE_ZERO);
    }

    public Observable<Integer> observeReadCountTypeZero() {

        return observeReadByType(TYPE_ZERO);
    }

    public int countReadTypeOne() {

        return countReadByType(TYPE_ONE);
    }

    public Observable<Integer> observeReadCountTypeOne() {

        return observeReadByType(TYPE_ONE);
    }

    /**
     * Counts read type-one rows whose msg_id is strictly greater than msgId.
     */
    public int countReadTypeOneAfterId(int msgId) {

        return countReadAfterId(TYPE_ONE, msgId);
    }

    public Observable<Integer> observeReadTypeOneAfterId(int msgId) {

        return observeReadAfterId(TYPE_ONE, msgId);
    }

    public Observable<Integer> observeUnreadTypeOneAfterId(int msgId) {

        return observeUnreadAfterId(TYPE_ONE, msgId);
    }

    /**
     * One UPDATE with no WHERE clause, so rows of both types are set to read.
     */
    public void resetAllToRead() {

        if (db == null) {
            Log.w(TAG, "db is null in resetAll2Read");

        } else {

            String strSQl = "update " + getTableName() + " set " + COL_READ_STATUS + "=?";

            Log.i(TAG, "strSQl in resetAll2Read:" + strSQl);

            try {

                db.execSQL(strSQl, new Object[] {
                    STATUS_READ
                });
            } catch (Exception msg) {
                Log.w(TAG, "failed in resetAll2Read, msg:" + msg.getMessage());
            }
        }
    }

    private void insertRecord(int fromMsgId, int type, int status) {

        if (db == null) {
            Log.w(TAG, "db is null in insertRecord");
        } else {

            try {
                ContentValues values = buildRecordValues(fromMsgId, type, status);

                db.insert(getTableName(), null, values);
            } catch (Exception msg) {
                Log.w(TAG, "failed in insertRecord, msg:" + msg.getMessage());
            }
        }
    }

    /**
     * @param msgId 消息id
     * @return 已读状态：由于表中存的就是0和1, 所以返回值范围和表中存储的一致:0表示未读, 1表示已读
     */
    private int queryReadStatus(int msgId, int msgType) {

        // Stays 0 when db is null or the query throws, which is the same value as a stored unread
        // record.
        int readStatus = 0;

        if (db == null) {
            Log.w(TAG, "db is null in queryStatus");
        } else {

            String strSQl = "select " + COL_READ_STATUS + " from " + getTableName()
                    + " where " + COL_MSG_ID + "=? AND " + COL_MSG_TYPE + " =?";

            Log.i(TAG, "strSQl in queryStatus:" + strSQl);

            Cursor cursor = null;
            try {

                cursor = db.rawQuery(strSQl, new String[] {
                    String.valueOf(msgId), String.valueOf(msgType)
                });
                // Only the first matching row is read, so with duplicate rows the result depends
                // on SQLite's row order.
                if (cursor.moveToNext()) {
                    readStatus = cursor.getInt(cursor.getColumnIndex(COL_READ_STATUS));
                } else {
                    // 没有记录时返回-1
                    readStatus = -1;
                }

            } catch (Exception msg) {
                Log.w(TAG, "failed in queryStatus, msg:" + msg.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return readStatus;
    }

    /**
     * Observable.create defers the query until subscription and runs it on the subscribing thread;
     * an already unsubscribed subscriber gets neither a value nor completion.
     */
    private Observable<Integer> observeReadStatus(final int msgId, final int msgType) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(queryReadStatus(msgId, msgType));
                    subscriber.onCompleted();
                }

            }
        });
    }

    /**
     * @return 已读消息数
     */
    private int countReadByType(int msgType) {

        int count = 0;

        if (db == null) {
            Log.w(TAG, "db is null in queryCountOfReadMessage");
        } else {

            // Counting status != 0 instead of = 1 also counts any other nonzero value as read.
            String strSQl = "select count(" + COL_MSG_ID + ") from " + getTableName()
                    + " where " + COL_READ_STATUS + "!=? AND " + COL_MSG_TYPE + " =?";

            Log.i(TAG, "strSQl in queryCountOfReadMessage:" + strSQl);

            Cursor cursor = null;
            try {

                cursor = db.rawQuery(strSQl, new String[] {
                        String.valueOf(STATUS_UNREAD), String.valueOf(msgType)
                });
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }

            } catch (Exception msg) {
                Log.w(TAG, "failed in queryCountOfReadMessage, msg:" + msg.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return count;
    }

    private Observable<Integer> observeReadByType(final int msgType) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(countReadByType(msgType));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Example: with read type-one rows at msg_id 9, 10, 11 and 12 and msgId 10, the query matches
     * 11 and 12 and returns 2.
     */
    private int countReadAfterId(int type, int msgId) {

        int count = 0;

        if (db == null) {
            Log.w(TAG, "db is null in queryCountOfReadMessage");
        } else {

            String strSQl = "select count(" + COL_MSG_ID + ") from " + getTableName()
                    + " where " + COL_READ_STATUS + "!=? AND " + COL_MSG_TYPE
                    + " =? AND " + COL_MSG_ID + ">?";

            Log.i(TAG, "strSQl in queryCountOfReadMessage:" + strSQl);

            Cursor cursor = null;
            try {

                cursor = db.rawQuery(strSQl, new String[] {
                    String.valueOf(STATUS_UNREAD), String.valueOf(type), String.valueOf(msgId)
                });
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }

            } catch (Exception msg) {
                Log.w(TAG, "failed in queryCountOfReadMessage, msg:" + msg.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return count;
    }

    /**
     * Same query shape as countReadAfterId, but it excludes STATUS_READ. With unread rows at 5 and
     * 8 and msgId 5, it returns 1.
     */
    private int countUnreadAfterId(int type, int msgId) {

        int count = 0;

        if (db == null) {
            Log.w(TAG, "db is null in queryCountOfReadMessage");
        } else {

            String strSQl = "select count(" + COL_MSG_ID + ") from " + getTableName()
                    + " where " + COL_READ_STATUS + "!=? AND " + COL_MSG_TYPE
                    + " =? AND " + COL_MSG_ID + ">?";

            Log.i(TAG, "strSQl in queryCountOfReadMessage:" + strSQl);

            Cursor cursor = null;
            try {

                cursor = db.rawQuery(strSQl, new String[] {
                        String.valueOf(STATUS_READ), String.valueOf(type), String.valueOf(msgId)
                });
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }

            } catch (Exception msg) {
                Log.w(TAG, "failed in queryCountOfReadMessage, msg:" + msg.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return count;
    }

    private Observable<Integer> observeReadAfterId(final int type, final int msgId) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(countReadAfterId(type, msgId));
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<Integer> observeUnreadAfterId(final int type, final int msgId) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(countUnreadAfterId(type, msgId));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * The status is written as given, without the 0/1 normalisation that buildRecordValues applies
     * on insert.
     */
    private void updateReadStatus(int msgId, int type, int status) {

        if (db == null) {
            Log.w(TAG, "db is null in updateReadStatus");

        } else {

            ContentValues values = new ContentValues();

            values.put(COL_READ_STATUS, status);

            String whereClause = COL_MSG_ID + "=?" + "AND " + COL_MSG_TYPE + "=?";
            String[] whereArgs = {
                    String.valueOf(msgId), String.valueOf(type)
            };

            try {

                db.update(getTableName(), values, whereClause, whereArgs);
            } catch (Exception msg) {
                Log.w(TAG, "failed in updateReadStatus, msg:" + msg.getMessage());
            }

        }
    }

    /**
     * Affects every row of the type, whatever its msg_id.
     */
    private void updateReadStatusByType(int msgType, int status) {

        if (db == null) {
            Log.w(TAG, "db is null in updateReadStatus");

        } else {

            ContentValues values = new ContentValues();

            values.put(COL_READ_STATUS, status);

            String whereClause = COL_MSG_TYPE + "=?";
            String[] whereArgs = {
                    String.valueOf(msgType)
            };

            try {

                db.update(getTableName(), values, whereClause, whereArgs);
            } catch (Exception msg) {
                Log.w(TAG, "failed in updateReadStatus, msg:" + msg.getMessage());
            }

        }
    }

    /**
     * Normalises the inputs, so type 5 is stored as 1 and status 7 as STATUS_READ; msg_add_time is
     * the current time in milliseconds since the epoch.
     */
    private static ContentValues buildRecordValues(int msgId, int type, int status) {

        ContentValues values = new ContentValues();

        values.put(COL_MSG_ID, msgId);
        values.put(COL_MSG_TYPE, type == TYPE_ZERO ? TYPE_ZERO : TYPE_ONE);
        values.put(COL_READ_STATUS, status != STATUS_UNREAD ? STATUS_READ : STATUS_UNREAD);
        values.put(COL_ADD_TIME, System.currentTimeMillis());

        return values;
    }

    /**
     * Logs every row and returns the status of the last row the cursor visited. With no ORDER BY
     * that is in SQLite's storage order; an empty table or a failure returns 0.
     */
    public int getLastReadStatus() {
        int readStatus = 0;

        if (db == null) {
            Log.w(TAG, "db is null in queryAll");
        } else {

            String strSQl = "select * from " + getTableName();

            Log.i(TAG, "strSQl in queryStatus:" + strSQl);

            Cursor cursor = null;
            try {

                cursor = db.rawQuery(strSQl, null);
                while (cursor.moveToNext()) {
                    int msgId = cursor.getInt(cursor.getColumnIndex(COL_MSG_ID));
                    readStatus = cursor.getInt(cursor.getColumnIndex(COL_READ_STATUS));
                    int msgType = cursor.getInt(cursor.getColumnIndex(COL_MSG_TYPE));
                    Log.i(TAG, "id:" + msgId + ",status:" + readStatus + ",type:" + msgType);
                }
            } catch (Exception msg) {
                Log.w(TAG, "failed in insertRecord, msg:" + msg.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return readStatus;
    }
}
