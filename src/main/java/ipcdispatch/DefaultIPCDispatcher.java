/*
 * Walks every client set in binders and sends the pack to each client through a fresh IPCClient
 * proxy over its binder. The sender is found from the pack's route and skipped by its SKCSerial; a
 * null pack has no sender, so it goes to every client.
 */
package ipcdispatch;

import android.os.RemoteException;

import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import java.util.Map;
import java.util.Set;

import extension.log.ExtensionLog;
import ipc2.IPCClient;

/**
 * Sends the pack under the service's unique id (name) to every registered client but its sender; each client finds
 * its listener by that id. A client that can't be reached is only logged.
 */
public final class DefaultIPCDispatcher implements IPCDispatcher {
    @Override
    public void dispatch(Map<String, Set<ClientBinderWrapper>> binders, String name, String intent, IPCPack data) {
        SKCSerial from = data == null ? null : data.getIpcRoute().getFromSKCSerial();
        // The map's keys are not consulted; every client in every set receives the pack.
        for (Set<ClientBinderWrapper> clients : binders.values()) {
            for (ClientBinderWrapper client : clients) {
                if (from != null && from.equals(client.getSkcSerial())) {
                    continue;
                }
                try {
                    new IPCClient.IPCClientStub.IPCClientProxy(client.getBinder()).send(name, data);
                } catch (RemoteException e) {
                    // Caught per client, so one unreachable binder does not stop delivery to the
                    // rest.
                    ExtensionLog.logError("[DefaultIPCDispatcher]dispatch to " + client + " error: ", e);
                }
            }
        }
    }
}
