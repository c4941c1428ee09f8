/*
 * Holds the IPCClient given at construction in a final field.
 */
package ipcservice;

import ipc.client.IPCClient;

/**
 * A service's link to the IPC client it talks through.
 */
public class BaseIpcSession<Config, T> {
    public final IPCClient ipcClient;

    public BaseIpcSession(IPCClient ipcClient) {
        this.ipcClient = ipcClient;
    }
}
