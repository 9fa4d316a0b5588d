/*
 * Stand-in for com.luki.x.db.DBHelper of the luki "x" Android library (not served by any registry).
 * An SQLite store of beans: one table per bean class, one column per field (fields marked @Expose,
 * static or transient left out; objects that are not text or numbers kept as JSON). @Unique fields
 * name a row, so saving a bean with the same values replaces it; @TableVersion remakes the table
 * when the version changes. A bean used as a query matches on its @Unique fields that are set,
 * or else on every set field (not null, not 0, not false); a bean with none set matches every row.
 */
package com.luki.x.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.luki.x.XConfig;
import com.luki.x.db.annotation.Expose;
import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBHelper {

    private static final String DB_NAME = "luki_x.db";
    private static final String VERSION_TABLE = "x_table_version";
    private static final Gson GSON = new Gson();

    private final Context context;
    private SQLiteDatabase database;
    private final Map<Class<?>, List<Field>> tables = new HashMap<Class<?>, List<Field>>();

    public DBHelper(Context context) {
        this.context = context;
    }

    /** The stored bean matching the query bean (the last saved one when several match), or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findByBean(T bean) {
        Class<?> type = bean.getClass();
        List<Field> fields = fields(type);
        List<String> args = new ArrayList<String>();
        String where = where(bean, fields, args);
        Cursor cursor = database().query(tableName(type), null, where, args.toArray(new String[args.size()]),
                null, null, "rowid DESC", "1");
        try {
            return cursor.moveToFirst() ? (T) toBean(type, fields, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The stored beans of the class matching the selection, or null when none does. */
    public synchronized <T> List<T> selectBySelection(Class<T> type, DBSelection<T> selection) {
        List<Field> fields = fields(type);
        Cursor cursor = database().query(tableName(type), null, selection == null ? null : selection.selection,
                selection == null ? null : selection.selectionArgs, null, null, "rowid");
        try {
            List<T> beans = new ArrayList<T>();
            while (cursor.moveToNext()) {
                beans.add(toBean(type, fields, cursor));
            }
            return beans.isEmpty() ? null : beans;
        } finally {
            cursor.close();
        }
    }

    public synchronized <T> void save(T bean) {
        List<Field> fields = fields(bean.getClass());
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            put(values, field.getName(), get(field, bean));
        }
        database().insertWithOnConflict(tableName(bean.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized <T> void save(List<T> beans) {
        if (beans == null) {
            return;
        }
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (T bean : beans) {
                save(bean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the stored beans matching the query bean; returns how many. */
    public synchronized <T> int delete(T bean) {
        Class<?> type = bean.getClass();
        List<String> args = new ArrayList<String>();
        String where = where(bean, fields(type), args);
        return database().delete(tableName(type), where, args.toArray(new String[args.size()]));
    }

    public synchronized <T> int delete(List<T> beans) {
        int count = 0;
        if (beans != null) {
            for (T bean : beans) {
                count += delete(bean);
            }
        }
        return count;
    }

    private SQLiteDatabase database() {
        if (database == null) {
            database = new SQLiteOpenHelper(context != null ? context : XConfig.sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + VERSION_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return database;
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    /** The stored fields of the class; makes (or remakes, on a new @TableVersion) its table. */
    private List<Field> fields(Class<?> type) {
        List<Field> fields = tables.get(type);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Expose.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        String table = tableName(type);
        TableVersion tableVersion = type.getAnnotation(TableVersion.class);
        int version = tableVersion == null ? 0 : tableVersion.value();
        SQLiteDatabase db = database();
        Cursor cursor = db.rawQuery("SELECT version FROM " + VERSION_TABLE + " WHERE name=?", new String[] {table});
        Integer stored;
        try {
            stored = cursor.moveToFirst() ? cursor.getInt(0) : null;
        } finally {
            cursor.close();
        }
        if (stored == null || stored != version) {
            StringBuilder create = new StringBuilder("CREATE TABLE \"").append(table).append("\" (");
            StringBuilder unique = new StringBuilder();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                create.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ").append(columnType(field.getType()));
                if (field.isAnnotationPresent(Unique.class)) {
                    unique.append(unique.length() == 0 ? "" : ", ").append('"').append(field.getName()).append('"');
                }
            }
            if (unique.length() > 0) {
                create.append(", UNIQUE (").append(unique).append(") ON CONFLICT REPLACE");
            }
            create.append(')');
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
            db.execSQL(create.toString());
            ContentValues values = new ContentValues();
            values.put("name", table);
            values.put("version", version);
            db.insertWithOnConflict(VERSION_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        tables.put(type, fields);
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
                || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /** The where clause over the query bean's set @Unique fields, else its set fields; null for none. */
    private static String where(Object bean, List<Field> fields, List<String> args) {
        List<Field> match = new ArrayList<Field>();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Unique.class) && isSet(get(field, bean))) {
                match.add(field);
            }
        }
        if (match.isEmpty()) {
            for (Field field : fields) {
                if (isSet(get(field, bean))) {
                    match.add(field);
                }
            }
        }
        StringBuilder where = new StringBuilder();
        for (Field field : match) {
            where.append(where.length() == 0 ? "" : " AND ").append('"').append(field.getName()).append("\"=?");
            args.add(text(get(field, bean)));
        }
        return where.length() == 0 ? null : where.toString();
    }

    private static boolean isSet(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof Character) {
            return (Character) value != 0;
        }
        return true;
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Number || value instanceof String || value instanceof Character) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, text(value));
        }
    }

    private static <T> T toBean(Class<T> type, List<Field> fields, Cursor cursor) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                field.set(bean, read(cursor, index, field));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }

    private static Object read(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? (char) 0 : text.charAt(0);
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        return GSON.fromJson(cursor.getString(index), field.getGenericType());
    }
}
