/*
 * Session type for the lock service, built on an IPC client and adding no state of its own.
 */
package app.dorritor;

import androidx.annotation.NonNull;

import ipc.client.IPCClient;
import ipcservice.BaseIpcSession;

public final class DorriTorSession extends BaseIpcSession<DorriTorConfig, Object> {

    public DorriTorSession(@NonNull IPCClient ipcClient) {
        super(ipcClient);
    }

}
