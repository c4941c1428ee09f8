/*
 * Drives SQLiteOpenHelper's create and upgrade callbacks from a DatabaseSchema. On first creation
 * the create SQL of each table runs in list order. On an upgrade the upgrade hook of each table is
 * called in that same order.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Iterator;

public final class DbHelper extends SQLiteOpenHelper {
    public final DatabaseSchema schema;

    public DbHelper(Context context, String name, int version, DatabaseSchema dbSchema) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, name, null, version);
        this.schema = dbSchema;
    }

    /**
     * Runs inside the helper's transaction, so an exception here, such as a ClassCastException for
     * a non-Table entry, leaves no tables created.
     */
    public final void onCreate(SQLiteDatabase db) {
        Iterable tables = ((Iterable)this.schema.getTables());

        Iterator iterator = tables.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();

            Table t = (Table)element;
            db.execSQL(t.getCreateSql());
        }

    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Acts only when the version rose; equal or lower versions do nothing here.
        if (newVersion > oldVersion) {
            Iterable tables = ((Iterable)this.schema.getTables());

            Iterator iterator = tables.iterator();

            while(iterator.hasNext()) {
                Object element = iterator.next();

                Table s = (Table)element;
                s.upgrade();
                String upgradeSql = null;
                boolean condition = (!TextUtils.isEmpty(upgradeSql));
                if (condition) {
                    db.execSQL(upgradeSql);
                }
            }
        }

    }
}
