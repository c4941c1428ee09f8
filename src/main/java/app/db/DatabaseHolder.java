/*
 * Keeps one shared static map and one SQLiteDatabase reference per holder.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public final class DatabaseHolder {
    public static final HashMap instances = new HashMap();
    public SQLiteDatabase database;

}
