/*
 * Creates, drops and binds one SQLite table, given the database to work on.
 */
package com.netease.httpdns.provider.dal.manager;

import android.database.sqlite.SQLiteDatabase;

public interface StorageDatabaseManager {
    void createTable(SQLiteDatabase db);

    void dropTable(SQLiteDatabase db);

    void setDatabase(SQLiteDatabase db);
}
