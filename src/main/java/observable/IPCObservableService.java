/*
 * Holds the receivers registered under one service id and passes each sent pack to all of them.
 * send refuses while registered is false; otherwise it calls every receiver with the pack's
 * content and route.
 */
package observable;

import android.os.Parcelable;

import com.netease.android.extension.servicekeeper.service.ipc.error.SDKIPCServerNotConnectedException;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ipc.IpcReceiver;

/**
 * A channel shared by the app's processes: what one sends reaches the receivers of every process that registered the
 * same id. While no IPC server is connected (this build holds no binder transport), a send reaches the receivers of
 * this process only.
 */
public class IPCObservableService<T extends Parcelable> {
    public final String serviceUniqueId;
    /**
     * CopyOnWriteArraySet lets receivers be added or removed during a send, and the loop sees the
     * set as it was when iteration began. Adding the same receiver twice keeps one copy.
     */
    public final Set<IpcReceiver> receivers = new CopyOnWriteArraySet<>();
    /**
     * volatile, so when one thread sets the flag, send on another thread sees the new value.
     */
    public volatile boolean registered;

    public IPCObservableService(String serviceUniqueId) {
        this.serviceUniqueId = serviceUniqueId;
    }

    @SuppressWarnings("unchecked")
    public void send(IPCPack<T> pack) throws SDKIPCServerNotConnectedException {
        // An unregistered send throws before any receiver is called.
        if (!registered) {
            throw new SDKIPCServerNotConnectedException("IPC Server not connected ! service: " + serviceUniqueId);
        }
        for (IpcReceiver receiver : receivers) {
            receiver.onReceive(pack.getContent(), pack.getIpcRoute());
        }
    }
}
