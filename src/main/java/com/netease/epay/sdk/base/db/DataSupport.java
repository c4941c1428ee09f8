/*
 * Every model builds its table description from its own runtime class when it is made.
 * fillFromCursor is the reading side: it copies one cursor row into a target through the table's
 * column objects, the id column included.
 */
package com.netease.epay.sdk.base.db;

import app.db.Table;

/** Base of the SDK's stored models: the row id and the table the model is stored in. */
public class DataSupport {
    public long _id;
    public Table table;

    /** Each model knows its table (its annotated fields as columns). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataSupport() {
        table = new app.db.TableEntity(getClass());
    }

    /** Fills a model's columns (and its id) from the current row of a cursor. */
    public static void fillFromCursor(Table table, android.database.Cursor cursor, config.ConfigObj target) {
        java.util.ArrayList<app.db.DbColumn> columns = new java.util.ArrayList<>(table.getColumns());
        // Copied first, so adding the id column leaves the table's own list unchanged.
        columns.add(table.getIdColumn());
        for (app.db.DbColumn column : columns) {
            int index = cursor.getColumnIndex(column.getName());
            // A column the query did not select is skipped, and the target's value is left as it
            // was.
            if (index < 0) {
                continue;
            }
            Object value;
            // Integers arrive as Long and NULL as null; every other type is read with getString.
            switch (cursor.getType(index)) {
                case android.database.Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(index);
                    break;
                case android.database.Cursor.FIELD_TYPE_NULL:
                    value = null;
                    break;
                default:
                    value = cursor.getString(index);
            }
            column.setValue(target, value);
        }
    }
}
