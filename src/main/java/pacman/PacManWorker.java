/*
 * Delivers grouped records on the samsara looper and reports each outcome back to the owning
 * handler by message. For each batch it splits the records into chunks no larger than the action's
 * mode, turns each chunk into strings and calls execute. It then sends the chunk's ids as 1817 on
 * success or 1818 on failure; batches without an action go back whole as 1822. After the whole
 * group, even if it threw, it posts 1820 carrying the arg1 the group arrived with.
 */
package pacman;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RestrictTo;

import com.netease.epay.logs.pacman.MirrorPacManAction;
import com.netease.epay.logs.pacman.PacManAction;
import com.netease.epay.logs.pacman.PacManException;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import app.report.PacManListener;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class PacManWorker extends Handler {
    public final PacManListener listener;
    public final PacManHandler owner;

    public PacManWorker(PacManHandler owner, PacManListener listener, Looper looper) {
        super(looper);
        this.listener = listener;
        this.owner = owner;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1816) {
            int arg1 = msg.arg1;
            try {
                executeBatches((Collection) msg.obj);
            } catch (Exception ex) {
                PacManException.of(ex);
                this.listener.getClass();
            }
            // Sent after the catch, so the owner always learns the group ended and can clear busy
            // and pendingKeys.
            this.owner.obtainMessage(1820, arg1, 0).sendToTarget();
        }
    }

    public final void executeBatches(Collection<PacManBatch> batchGroup) {
        boolean success;
        LinkedList<PacManRecord> batch;
        for (PacManBatch batches : batchGroup) {
            PacManAction batchAction = batches.action;
            boolean mismatched = batchAction == null;
            LinkedList<PacManRecord> batchLogs = batches.records;
            if (mismatched) {
                sendRecords(1822, batchLogs);
            } else {
                // Split the records into chunks of at most actionMode entries
                int astBatch = batchAction.actionMode();
                // A mode of 0 or less means no limit, so the whole batch becomes one chunk.
                int actionLimit = astBatch > 0 ? astBatch : Integer.MAX_VALUE;
                // Example: 7 records with a limit of 3 gives ceil(7 / 3.0) = 3 chunks of 3, 3 and
                // 1. With no limit, 7 / MAX_VALUE rounds up to 1.
                int phaseCount = (int) Math.ceil((1.0f * batchLogs.size()) / actionLimit);
                int limitCount = 0;
                int index = 0;
                int outbound = batchLogs.size();
                LinkedList<LinkedList<PacManRecord>> phases = new LinkedList<>();
                do {
                    batch = new LinkedList<>();
                    // index is limitCount * actionLimit + i, and the loop stops at the list end,
                    // so the last chunk may be short. With no limit only limitCount 0 runs, so the
                    // product does not overflow.
                    for (int i = 0; i < actionLimit && (index = (limitCount * actionLimit) + i) < outbound; i++) {
                        batch.add(batchLogs.get(index));
                    }
                    phases.add(batch);
                    limitCount++;
                } while (limitCount < phaseCount);
                for (LinkedList<PacManRecord> phase : phases) {
                    LinkedList<String> programs = new LinkedList<>();
                    for (PacManRecord record : phase) {
                        String text;
                        if (batchAction instanceof MirrorPacManAction) {
                            text = ((MirrorPacManAction) batchAction).origin(record.rawData);
                            if (text == null || text.length() <= 0) {
                                // A mirror record whose origin text is null or empty is left out
                                // of the strings, but its id still goes back with the chunk's
                                // result.
                                continue;
                            }
                        } else {
                            text = record.data;
                        }
                        programs.add(text);
                    }
                    try {
                        success = batchAction.execute(programs);
                    } catch (Exception ex) {
                        PacManException.of(ex);
                        this.listener.getClass();
                        // A throwing execute counts as a failure, so the chunk is rescored rather
                        // than deleted.
                        success = false;
                    }
                    if (success) {
                        sendRecords(1817, phase);
                    } else {
                        sendRecords(1818, phase);
                    }
                    // The ids were already copied into a new list, so clearing the chunk does not
                    // empty the message just sent.
                    phase.clear();
                }
            }
        }
    }

    // Collects the ids in record order and posts them under the given code to the owner, which
    // handles them on its own looper.
    public final void sendRecords(int type, LinkedList records) {
        LinkedList<Long> ids = new LinkedList<>();
        Iterator it = records.iterator();
        while (it.hasNext()) {
            PacManRecord record = (PacManRecord) it.next();
            ids.add(Long.valueOf(record.id));
        }
        this.owner.obtainMessage(type, ids).sendToTarget();
    }
}
