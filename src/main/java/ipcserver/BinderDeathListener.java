/*
 * Removes a client binder from its subscriber set when the client's process dies, then unlinks
 * itself from that binder. IpcServerBinder creates one per attach and links it to the client
 * binder, handing it the same set that is stored in its binders map.
 */
package ipcserver;

import android.os.IBinder;

import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import extension.log.ExtensionLog;

import java.util.Set;

final class BinderDeathListener implements IBinder.DeathRecipient {

    private final ClientBinderWrapper binderWrapper;

    private final Set<ClientBinderWrapper> set;

    BinderDeathListener(ClientBinderWrapper binderWrapper, Set<ClientBinderWrapper> set) {
        this.binderWrapper = binderWrapper;
        this.set = set;
    }

    @Override
    public final void binderDied() {
        ClientBinderWrapper clientBinderWrapper = this.binderWrapper;
        ExtensionLog.logWarning("[IPCServerBinder]ClientBinder died, removed from subscribers! " + clientBinderWrapper);

        // 清理监听
        this.set.remove(clientBinderWrapper);

        // unlinkToDeath
        try {
            IBinder clientBinder = clientBinderWrapper.getBinder();
            // Unlink failures are only logged; the removal above has already happened.
            clientBinder.unlinkToDeath(this, 0);
        } catch (Throwable throwable) {
            ExtensionLog.logError("[IPCServerBinder]ClientBinder died, unlinkToDeath error: ", throwable);
        }
    }
}
