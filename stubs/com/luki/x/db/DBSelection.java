/*
 * Stand-in for com.luki.x.db.DBSelection of the luki "x" Android library (not served by any
 * registry). A where clause over a bean's field names, with "?" for each value in selectionArgs.
 */
package com.luki.x.db;

public class DBSelection<T> {

    public String selection;
    public String[] selectionArgs;
}
