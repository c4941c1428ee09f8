/*
 * Serialises all database work for the record queue on the looper it is given, and hands delivery
 * to a PacManWorker on a separate "samsara" thread. Storing a record (1815) tries a flush. A flush
 * runs on 1814 at start-up, on 1819 from a timer, and after each insert. It fetches the pending
 * window, groups it by type and posts it to the worker as 1816. The worker answers 1817 to delete
 * delivered ids, 1818 or 1822 to rescore them, and 1820 once the whole group is done. processKeys
 * (1821) sends every record of chosen types outside the window.
 */
package pacman;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.netease.epay.logs.pacman.MirrorPacManAction;
import com.netease.epay.logs.pacman.PacManAction;
import com.netease.epay.logs.pacman.PacManException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import app.report.PacManReporter;
import app.report.PacManListener;

public final class PacManHandler extends Handler {
    /**
     * Created and started once per class load, at background priority 10, so all handlers share
     * one delivery thread.
     */
    public static final HandlerThread samsaraThread;
    public final PacManWorker worker;
    /**
     * Holds at most five type-to-action entries; a miss falls back to Stomach.actionCache and
     * copies the hit in here.
     */
    public final LruCache<String, PacManAction> actionCache = new LruCache<>(5);
    public final PacManListener listener;
    public final Context context;
    /**
     * True while a group is out with the worker; it blocks new flushes and makes processKeys
     * retry.
     */
    public boolean busy = false;
    /**
     * Start time of the last flush; the initial -1 lets the first flush pass the timeout check.
     */
    public long lastRun = -1;
    /**
     * The types sent by processKeys; their actions are dropped from both caches when that group
     * ends.
     */
    public ArrayList pendingKeys;

    static {
        HandlerThread handlerThread = Stomach.workerThread;
        HandlerThread thread = new HandlerThread("samsara", 10);
        thread.start();
        samsaraThread = thread;
    }

    public PacManHandler(Context context, Looper looper, PacManListener listener) {
        super(looper);
        this.context = context;
        this.listener = listener;
        this.worker = new PacManWorker(this, listener, samsaraThread.getLooper());
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 1814:
                    // Opening the database here, on this looper, runs any schema creation or
                    // upgrade before the first flush.
                    PacManDatabase.getInstance(this.context);
                    scheduleFlush();
                    break;
                case 1815:
                    insertRecord((PacManRecord) msg.obj);
                    break;
                case 1817:
                    // 1817 carries the ids of a delivered chunk, which are then removed from the
                    // table.
                    if (msg.obj instanceof List) {
                        deleteByIds((List) msg.obj);
                        break;
                    }
                    break;
                case 1818:
                    // A failed chunk clears busy, adds 1 to each score and puts the rows back to
                    // state 0.
                    this.busy = false;
                    if (msg.obj instanceof List) {
                        PacManDatabase.getInstance(this.context).updateScore(1, (List) msg.obj);
                        break;
                    }
                    break;
                case 1819:
                    scheduleFlush();
                    break;
                case 1820:
                    this.busy = false;
                    // arg1 is the value the group was posted with: 1572 for processKeys groups and
                    // 0 for flush groups.
                    clearPending(msg.arg1);
                    break;
                case 1821:
                    processKeys((List) msg.obj);
                    break;
                case 1822:
                    if (msg.obj instanceof List) {
                        // 1822 marks records whose type had no action; they get 2 added to their
                        // score.
                        PacManDatabase.getInstance(this.context).updateScore(2, (List) msg.obj);
                        break;
                    }
                    break;
            }
        } catch (Exception ex) {
            PacManException.of(ex);
            this.listener.getClass();
        }
    }

    public final void clearPending(int trigger) {
        HandlerThread handlerThread = Stomach.workerThread;
        if (this.pendingKeys != null && !this.pendingKeys.isEmpty()) {
            // Only trigger 1572 clears; a flush group reports 0, so pendingKeys set by processKeys
            // survive it.
            switch (trigger) {
                case 1572:
                    Iterator it = this.pendingKeys.iterator();
                    while (it.hasNext()) {
                        String msgType = (String) it.next();
                        this.actionCache.remove(msgType);
                        // Removing from both caches means the next lookup of these types finds no
                        // action, so their records then go back as 1822.
                        Stomach.actionCache.remove(msgType);
                    }
                    this.pendingKeys.clear();
                    this.pendingKeys = null;
                    break;
            }
        }
    }

    public final void insertRecord(PacManRecord record) throws IOException {
        String type = record.type;
        PacManAction action = this.actionCache.get(type);
        if (action == null) {
            action = (PacManAction) Stomach.actionCache.get(type);
            if (action != null) {
                this.actionCache.put(type, action);
            }
        }
        // For a mirror action, a record with no raw bytes gets them from mirror(data). When that
        // returns non-null, the text becomes "" because pm_data is NOT NULL and the bytes now
        // carry the content; the worker rebuilds text with origin.
        if ((action instanceof MirrorPacManAction) && record.rawData == null && (record.rawData = ((MirrorPacManAction) action).mirror(record.data)) != null) {
            record.data = "";
        }
        PacManDatabase database = PacManDatabase.getInstance(this.context);
        // Trims before inserting, so the new row is written after space has been freed.
        if (!database.helper.hasEnoughSpace()) {
            Stomach.getInstance().settings.getClass();
            database.trimAndVacuum(0);
        }
        ContentValues vars = new ContentValues();
        vars.put("pm_data", record.data);
        vars.put("pm_msg_type", record.type);
        vars.put("pm_raw_data", record.rawData);
        database.database.insert("t_pacman", null, vars);
        // Each insert asks for a flush; the time and busy checks in scheduleFlush decide whether
        // one runs.
        scheduleFlush();
    }

    public final Collection groupByType(LinkedList logs) {
        // LinkedHashMap keeps types in first-seen order and each batch keeps query order. Example:
        // records 1(A), 2(B), 3(A) give batch A [1, 3] then batch B [2].
        HashMap batches = new LinkedHashMap();
        Iterator it = logs.iterator();
        while (it.hasNext()) {
            PacManRecord log = (PacManRecord) it.next();
            PacManBatch batch = (PacManBatch) batches.get(log.type);
            if (batch == null) {
                batch = new PacManBatch();
                String msgType = log.type;
                PacManAction action = this.actionCache.get(msgType);
                if (action == null) {
                    action = (PacManAction) Stomach.actionCache.get(msgType);
                    if (action != null) {
                        this.actionCache.put(msgType, action);
                    }
                }
                // Null when no action is registered for the type; the worker rescores such batches
                // with 1822.
                batch.action = action;
                batches.put(msgType, batch);
            }
            batch.records.add(log);
        }
        return batches.values();
    }

    public final void scheduleFlush() {
        HandlerThread handlerThread = Stomach.workerThread;
        this.listener.getClass();
        // Runs only when TIMEOUT_MILLIS has passed since lastRun and no group is out.
        if (System.currentTimeMillis() - this.lastRun > PacManReporter.TIMEOUT_MILLIS && !this.busy) {
            if (!Stomach.getInstance().isMainProcess()) {
                // Outside the main process busy is set here and not cleared by this method, so
                // later flushes in that process stop at the busy check.
                this.busy = true;
                return;
            }
            this.busy = true;
            this.lastRun = System.currentTimeMillis();
            // Replacing any queued timer keeps exactly one 1819 pending, which triggers another
            // flush after the timeout even if no record arrives.
            if (hasMessages(1819)) {
                removeMessages(1819);
            }
            this.listener.getClass();
            sendEmptyMessageDelayed(1819, PacManReporter.TIMEOUT_MILLIS.longValue());
            try {
                this.listener.getClass();
                LinkedList logs = null;
                try {
                    logs = PacManDatabase.getInstance(this.context).queryPending();
                } catch (Exception ex) {
                    PacManException.of(ex);
                }
                if (logs == null || logs.size() == 0) {
                    // With nothing pending, busy is cleared so the next trigger can run; the
                    // queued 1819 timer stays.
                    this.busy = false;
                    return;
                }
                Collection batchGroup = groupByType(logs);
                // Posted with arg1 0, so the matching 1820 leaves pendingKeys alone.
                this.worker.obtainMessage(1816, batchGroup).sendToTarget();
            } catch (Exception ex) {
                this.listener.getClass();
            }
            HandlerThread workerThread = Stomach.workerThread;
        }
    }

    public final void deleteByIds(List<Long> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        PacManDatabase database = PacManDatabase.getInstance(this.context);
        // One placeholder per id. Example: ids [4, 7] give "pm_id in (?,?)" bound to "4" and "7".
        String selection = String.format("pm_id in (%s)", TextUtils.join(",", Collections.nCopies(ids.size(), "?")));
        int size = ids.size();
        String[] args = new String[size];
        for (int i = 0; i < size; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        database.database.delete("t_pacman", selection, args);
    }

    public final void processKeys(List<String> keys) {
        if (!Stomach.getInstance().isMainProcess()) {
            Log.w("PM.St.handler", "Only work in main process!");
            return;
        }
        // Cancels the flush timer; a new one is queued only when scheduleFlush next passes its
        // checks.
        removeMessages(1819);
        boolean inflight = this.busy;
        // While a group is in flight, this retries after 1 s with the same keys; removing 1821
        // first keeps only one retry queued. pendingKeys stays set to the in-flight batch's keys
        // until then.
        removeMessages(1821);
        // While a batch is in flight, retries in 1 s with the same keys; removing 1821 first keeps
        // only one retry queued. pendingKeys stays the in-flight batch's until then.
        if (inflight) {
            sendMessageDelayed(obtainMessage(1821, keys), 1000L);
            return;
        }
        // Copying the list keeps later changes by the caller from altering which actions get
        // dropped.
        this.pendingKeys = new ArrayList(keys);
        try {
            this.busy = true;
            PacManDatabase database = PacManDatabase.getInstance(this.context);
            LinkedList logs = database.queryByMsgType(keys);
            if (logs.isEmpty()) {
                Log.w("PM.St.handler", "Nothing should be done when game is over!");
                this.busy = false;
                // With no records of these types, their actions are dropped at once, as if the
                // group had finished.
                clearPending(1572);
            } else {
                Collection batches = groupByType(logs);
                // arg1 1572 comes back in 1820, so clearPending then drops these types' actions.
                this.worker.obtainMessage(1816, 1572, 0, batches).sendToTarget();
            }
        } catch (Exception ex) {
            this.busy = false;
            PacManException.of(ex);
            this.listener.getClass();
        }
    }
}
