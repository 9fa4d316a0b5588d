/*
 * Stand-in for com.luki.x.XParser of the luki "x" Android library (not served by any registry).
 * Entry point handing out request tasks and the shared database helper.
 */
package com.luki.x;

import com.luki.x.db.DBHelper;
import com.luki.x.task.TaskStatusListener;

public enum XParser {
    INSTANCE;

    private DBHelper dbHelper;

    /** A new task for one request; the listener hears its start, end and cancel. */
    public <T> XTask<T> getXTask(TaskStatusListener listener) {
        return new XTask<T>(listener);
    }

    /** The database helper over XConfig.sContext, made on first use. */
    public synchronized DBHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(XConfig.sContext);
        }
        return dbHelper;
    }
}
