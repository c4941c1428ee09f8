/*
 * Answers each pack under the object's monitor, so lock requests are handled one at a time; the
 * async entry runs the same code.
 */
package ipcproxy;

import android.os.Bundle;
import android.os.SystemClock;

import com.netease.android.extension.servicekeeper.service.ipc.parceltype.StringParcel;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import java.util.HashMap;
import java.util.Map;

/**
 * The server side of the process locks (app.dorritor): a pack names a lock of the lock service LOCK__SERVICE_UNIQUE_ID.
 * With LOCK__TTL it asks for the lock: granted when free or when its holder's time has run out, then held for TTL ms.
 * Without it the lock is released; the answer tells whether it was held.
 */
public final class DefaultIPCProxy implements IPCProxy {
    private final Map<String, Long> locks = new HashMap<>();

    @Override
    public synchronized boolean execPack(IPCPack pack) {
        Bundle extra = pack.getIpcRoute().getParamExtra();
        if (extra == null || !(pack.getContent() instanceof StringParcel)) {
            return false;
        }
        // Locks are keyed by service id and lock name, e.g. "svc/a", so equal names under
        // different services don't collide.
        String name = extra.getString("LOCK__SERVICE_UNIQUE_ID") + "/" + ((StringParcel) pack.getContent()).value;
        long now = SystemClock.elapsedRealtime();
        if (!extra.containsKey("LOCK__TTL")) {
            Long until = locks.remove(name);
            // Returns true whenever an entry existed, even one whose time had run out.
            return until != null;
        }
        Long until = locks.get(name);
        // A lock is held only while its expiry is strictly later than now: taken at 1000 with TTL
        // 500 it expires at 1500, so a request at 1400 fails and one at 1500 succeeds.
        if (until != null && until > now) {
            return false;
        }
        locks.put(name, now + extra.getInt("LOCK__TTL"));
        return true;
    }

    @Override
    public boolean execPackAsync(IPCPack pack) {
        return execPack(pack);
    }
}
