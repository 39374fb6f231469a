/*
 * Builds SQLite tables whose columns mirror the declared fields of a sample object, found by
 * reflection. createTable drops and recreates a table. migrateTable rebuilds one under a "_new"
 * name, copies the shared columns across, adds the columns listed in allowDrop, then drops the old
 * table and renames the new one into its place. Both methods turn each field's Java type into a
 * column type the same way. A single instance is handed out through getInstance.
 */
package com.cv.media.account.util;

import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cv.media.lib.common_utils.lazy.LazyValue;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableMigrator {
    /**
     * Built by createValue when getInstance first asks for it. The private constructor keeps other
     * code from making more.
     */
    private static final LazyValue<TableMigrator> instance = new LazyValue<TableMigrator>() {
        @Override
        protected TableMigrator createValue() {
            return new TableMigrator();
        }
    };

    /**
     * Maps field names to type strings from Class.toString: primitives give "int", "long" or
     * "double", and String gives "class java.lang.String". Only fields declared on the object's
     * own class are read, not inherited ones, and static fields are included. The LinkedHashMap
     * keeps whatever order reflection returns, which the JDK does not promise to be declaration
     * order.
     */
    private Map<String, String> getFieldTypes(Object objt) {
        //通过反射获取到了类属性的数组
        Field[] declaredFields = objt.getClass().getDeclaredFields();
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (int i = 0; i < declaredFields.length; i++) {
            result.put(declaredFields[i].getName(), declaredFields[i].getType().toString());
        }
        return result;
    }

    public static TableMigrator getInstance() {
        return instance.get();
    }

    /**
     * primaryKey 主键 不支持组合主键
     *
     * @param db         数据库对象
     * @param tableName  表名
     * @param objt       用于获取表字段的类成员
     * @param allowDrop  新添加的表字段  key 在类成员的字段名  value 操作是拼写表字段的类型
     * @param primaryKey 主键
     */
    public void migrateTable(SupportSQLiteDatabase db, String tableName, Object objt, Map<String, String> allowDrop, String primaryKey) {
        Map<String, String> map = getFieldTypes(objt);
        String newTableName = tableName + "_new";

        StringBuilder sqlColumn = new StringBuilder();
        StringBuilder sqlMigrateOld = new StringBuilder();
        StringBuilder olds = new StringBuilder();

        sqlColumn.append("CREATE TABLE " + newTableName + " (");
        sqlMigrateOld.append("INSERT INTO " + newTableName + " (");

        // Example: fields id (String), count (int) and tag (String), with allowDrop {tag:
        // "String"} and primaryKey "id". This builds CREATE TABLE t_new (id TEXT NOT NULL,count
        // INTEGER NOT NULL,PRIMARY KEY ('id')) and INSERT INTO t_new (id,count) SELECT id,count
        // FROM t, and tag is then added as a TEXT column.
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = map.get(key);
            // Fields named in allowDrop are left out of both the new table and the copy list, so
            // their old data is not carried over. They return later as added columns.
            if (allowDrop.get(key) != null) continue;
            // int and long both become INTEGER NOT NULL, and double becomes REAL NOT NULL. String
            // becomes TEXT, with NOT NULL only for the primary key. Every other type, such as
            // boolean or boxed numbers, becomes plain TEXT.
            switch (value) {
                case "int":
                    sqlColumn.append(key + " INTEGER NOT NULL,");
                    break;
                case "long":
                    sqlColumn.append(key + " INTEGER NOT NULL,");
                    break;
                case "double":
                    sqlColumn.append(key + " REAL NOT NULL,");
                    break;
                case "class java.lang.String":
                    // primaryKey must be non-null here, because equals is called on it for every
                    // String field.
                    if (primaryKey.equals(key)) {
                        sqlColumn.append(key + " TEXT NOT NULL,");
                    } else {
                        sqlColumn.append(key + " TEXT,");
                    }
                    break;
                default:
                    sqlColumn.append(key + " TEXT,");
                    break;
            }
            // olds holds the comma-separated kept names and is used twice below, so the insert's
            // target and source column lists match by name. Every kept field must already be a
            // column of the old table, or the SELECT fails.
            if (olds.length() > 0) olds.append(",");
            olds.append(key);
        }
        if (!TextUtils.isEmpty(primaryKey)) {
            sqlColumn.append("PRIMARY KEY ('" + primaryKey + "'))");
        } else {
            sqlColumn.append(")");
        }
        sqlMigrateOld.append(olds.toString()).append(") SELECT ").append(olds.toString()).append(" FROM " + tableName);
        // Order matters: the copy needs the new table to exist, and the old table may only be
        // dropped after its rows are copied.
        db.execSQL(sqlColumn.toString());
        db.execSQL(sqlMigrateOld.toString());

        keys = allowDrop.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = allowDrop.get(key);
            // allowDrop values use "String", not the reflection string "class java.lang.String". A
            // value matching none of the four cases adds no column, and a null value throws
            // NullPointerException from the switch.
            switch (value) {
                case "int":
                    db.execSQL("ALTER TABLE " + newTableName + " ADD COLUMN " + key + " INTEGER NOT NULL DEFAULT ('null')");
                    break;
                case "long":
                    db.execSQL("ALTER TABLE " + newTableName + " ADD COLUMN " + key + " INTEGER NOT NULL DEFAULT ('null')");
                    break;
                case "double":
                    db.execSQL("ALTER TABLE " + newTableName + " ADD COLUMN " + key + " REAL NOT NULL DEFAULT ('null')");
                    break;
                case "String":
                    db.execSQL("ALTER TABLE " + newTableName + " ADD COLUMN " + key + " TEXT");
                    break;
            }
        }
        // After the drop and rename, the rebuilt table carries the original name, so later queries
        // need no change.
        db.execSQL("DROP TABLE " + tableName);
        db.execSQL("ALTER TABLE " + newTableName + " RENAME TO " + tableName);
    }

    /**
     * @param db        数据库对象
     * @param tableName 表名
     * @param objt      用于构成表字段的类成员
     * @param key       主键
     */
    public void createTable(SupportSQLiteDatabase db, String tableName, Object objt, String key) {
        // Dropping first discards any existing rows, so the table is always recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        Map<String, String> map = getFieldTypes(objt);
        StringBuilder result = new StringBuilder();
        result.append("CREATE TABLE " + tableName + " (");
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String k = keys.next();
            String value = map.get(k);
            switch (value) {
                case "int":
                    result.append(k + " INTEGER NOT NULL,");
                    break;
                case "long":
                    result.append(k + " INTEGER NOT NULL,");
                    break;
                case "double":
                    result.append(k + " REAL NOT NULL,");
                    break;
                case "class java.lang.String":
                    // key must be non-null whenever the object has a String field, since equals is
                    // called on it.
                    if (key.equals(k)) {
                        result.append(k + " TEXT NOT NULL,");
                    } else {
                        result.append(k + " TEXT,");
                    }
                    break;
                default:
                    result.append(k + " TEXT,");
                    break;
            }
        }
        // An empty key adds no PRIMARY KEY clause.
        if (!TextUtils.isEmpty(key)) {
            result.append("PRIMARY KEY ('" + key + "'))");
        } else {
            result.append(")");
        }
        db.execSQL(result.toString());
    }

    private TableMigrator() {

    }
}
