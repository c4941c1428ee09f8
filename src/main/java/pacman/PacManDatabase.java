/*
 * Keeps queued log records in one SQLite table, reached through a lazily built singleton that
 * holds a writable database for its lifetime. queryPending marks up to 50 of the lowest-scored
 * rows as pending (pm_state 1) unless some are pending already, and then returns the pending set.
 * updateScore adds to the score of the given rows and resets them to state 0, so later windows
 * pick them after lower-scored ones. queryByMsgType fetches every row of the given types whatever
 * their state. trimAndVacuum deletes rows in blocks of 30 and vacuums until the size check passes
 * or ten rounds have run.
 */
package pacman;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class PacManDatabase {
    // Declared volatile so the double-checked locking in getInstance publishes a fully constructed
    // instance to other threads.
    public static volatile PacManDatabase sInstance;
    public final SQLiteDatabase database;
    public final PacManDbHelper helper;

    public static final class PacManDbHelper extends SQLiteOpenHelper {
        public final app.report.PacManListener settings;
        public final File dbFile;

        public PacManDbHelper(@Nullable Context context) {
            // Schema version 3; onUpgrade adds whatever columns older files lack.
            super(context, "nepacman.sqlite", (SQLiteDatabase.CursorFactory) null, 3);
            this.dbFile = context.getDatabasePath("nepacman.sqlite");
            this.settings = Stomach.getInstance().settings;
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public final void onCreate(SQLiteDatabase db) {
            // auto_vacuum only takes effect when it is set before any table exists, so it must run
            // ahead of CREATE TABLE.
            db.execSQL("PRAGMA auto_vacuum = FULL;");
            Log.w("PM.Stomach", "sql: CREATE TABLE t_pacman (pm_id INTEGER PRIMARY KEY AUTOINCREMENT, pm_data TEXT NOT NULL, pm_raw_data BLOB, pm_msg_type TEXT NOT NULL, pm_state TINYINT DEFAULT 0, pm_score INTEGER DEFAULT 0, create_at  DATETIME DEFAULT CURRENT_TIMESTAMP )");
            db.execSQL("CREATE TABLE t_pacman (pm_id INTEGER PRIMARY KEY AUTOINCREMENT, pm_data TEXT NOT NULL, pm_raw_data BLOB, pm_msg_type TEXT NOT NULL, pm_state TINYINT DEFAULT 0, pm_score INTEGER DEFAULT 0, create_at  DATETIME DEFAULT CURRENT_TIMESTAMP )");
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The two steps are independent checks rather than else branches, so a version-1 file
            // receives both columns in order.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE t_pacman ADD COLUMN pm_score INTEGER DEFAULT 0");
            }
            if (oldVersion < 3) {
                db.execSQL("ALTER TABLE t_pacman ADD COLUMN pm_raw_data BLOB DEFAULT NULL");
            }
        }

        /**
         * Returns true when the file does not exist yet. Otherwise it passes only if the file
         * length is at most the smaller of the volume's usable space and 5242880 bytes (5 MiB).
         * Example: 100 MB free and a 6 MiB file gives min = 5 MiB < 6 MiB, so the result is false
         * and a trim follows.
         */
        public final boolean hasEnoughSpace() {
            if (!this.dbFile.exists()) {
                return true;
            }
            long usableSpace = this.dbFile.getUsableSpace();
            this.settings.getClass();
            return Math.min(usableSpace, 5242880L) >= this.dbFile.length();
        }
    }

    // Only the context from the first call is used; later calls ignore their argument once the
    // instance exists.
    public static PacManDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PacManDatabase.class) {
                if (sInstance == null) {
                    sInstance = new PacManDatabase(context);
                }
            }
        }
        return sInstance;
    }

    public PacManDatabase(Context context) {
        this.helper = new PacManDbHelper(context);
        // getWritableDatabase runs onCreate or onUpgrade on first open, so construction can do
        // disk work on the calling thread.
        this.database = this.helper.getWritableDatabase();
    }

    // Walks the cursor from its first row in order; columns are looked up by name, so the
    // projection may be in any order but must include all four.
    public static void readRecords(@NonNull LinkedList records, @NonNull Cursor cur) {
        if (cur.moveToFirst()) {
            do {
                records.add(new PacManRecord(cur.getString(cur.getColumnIndex("pm_data")), cur.getString(cur.getColumnIndex("pm_msg_type")), cur.getLong(cur.getColumnIndex("pm_id")), cur.getBlob(cur.getColumnIndex("pm_raw_data"))));
            } while (cur.moveToNext());
        }
    }

    public final LinkedList queryByMsgType(List vars) {
        LinkedList logs = new LinkedList();
        String[] varsArray = (String[]) vars.toArray(new String[vars.size()]);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.database;
            String[] columns = {"pm_id", "pm_msg_type", "pm_data", "pm_raw_data"};
            StringBuilder sb = new StringBuilder();
            // An empty list would produce "IN ( )", which is not valid SQL, so it is rejected
            // first. With two types the clause becomes "pm_msg_type IN ( ?,? )", and each
            // placeholder is bound from varsArray.
            if (varsArray.length < 1) {
                throw new IllegalArgumentException("No placeholders, len should no less than 1");
            }
            cursor = db.query("t_pacman", columns, sb.append("pm_msg_type IN ( ").append(TextUtils.join(",", Collections.nCopies(varsArray.length, Character.valueOf('?')))).append(" )").toString(), varsArray, (String) null, (String) null, (String) null);
            readRecords(logs, cursor);
            cursor.close();
            return logs;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final void trimAndVacuum(int turn) {
        HandlerThread handlerThread = Stomach.workerThread;
        // Rounds 0 through 9 run at most, each dropping up to 30 rows, so one call removes at most
        // 300 rows.
        if (turn >= 10) {
            return;
        }
        if (this.helper.hasEnoughSpace()) {
            return;
        }
        SQLiteDatabase deleteDb = this.database;
        // The subquery orders by create_at descending, so each round deletes the 30 most recently
        // created rows.
        String query = "delete from t_pacman where pm_id in (select pm_id from t_pacman order by create_at desc limit 30)";
        deleteDb.execSQL(query);
        SQLiteDatabase vacuumDb = this.database;
        String query2 = "VACUUM";
        // VACUUM rebuilds the file so the deletion actually shrinks its length, which
        // hasEnoughSpace measures in the next round.
        vacuumDb.execSQL(query2);
        trimAndVacuum(turn + 1);
    }

    public final LinkedList queryPending() {
        Cursor cursor = null;
        try {
            SQLiteDatabase checkDb = this.database;
            String query = "select exists (select 1 from t_pacman where pm_state=1 limit 1)";
            Cursor warmupCur = checkDb.rawQuery(query, (String[]) null);
            cursor = warmupCur;
            // The EXISTS query yields 1 when any row is pending. Pending rows left from an earlier
            // window are then returned again instead of new ones being marked.
            boolean hasPending = warmupCur.moveToFirst() && warmupCur.getInt(0) == 1;
            warmupCur.close();
            cursor = null;
            Cursor cursor2 = null;
            if (!hasPending) {
                // Mark the 50 lowest-scored records as pending
                SQLiteDatabase updateDb = this.database;
                String query2 = "update t_pacman set pm_state=1 where pm_id in ( select pm_id from t_pacman order by pm_score asc limit 50 )";
                updateDb.execSQL(query2);
            }
            LinkedList logs = new LinkedList();
            try {
                // Rows reach state 1 only through the update above, which runs only when none are
                // pending, so this returns at most 50 rows.
                cursor2 = this.database.query("t_pacman", new String[]{"pm_id", "pm_msg_type", "pm_data", "pm_raw_data"}, "pm_state=?", new String[]{"1"}, (String) null, (String) null, (String) null);
                readRecords(logs, cursor2);
                cursor2.close();
                return logs;
            } catch (Throwable th) {
                if (cursor2 != null) {
                    cursor2.close();
                }
                throw th;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final void updateScore(int score, List ids) {
        SQLiteDatabase db = this.database;
        // Example: score 1 and ids [4, 7] give "update t_pacman SET pm_score = pm_score
        // +1,pm_state =0  where pm_id in (4,7 )", which makes the rows eligible again but ranks
        // them later.
        String query = "update t_pacman SET pm_score = pm_score +" + score + ",pm_state =0  where pm_id in (" + TextUtils.join(",", ids) + " )";
        db.execSQL(query);
    }
}
