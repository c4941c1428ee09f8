/*
 * Keeps a service's config and its current IPC client, and checks packs before they are sent.
 */
package ipcservice;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import ipc.client.IPCClient;

/**
 * A service of the service keeper that talks to other processes through an IPC client; ipcClient is null while no
 * IPC server is connected.
 */
public class BaseIpcService<Config extends service.ServiceConfig<?>> {
    public final Config config;
    /**
     * Volatile, so a client set or cleared on one thread is seen by all others.
     */
    public volatile IPCClient ipcClient;

    public BaseIpcService(Config config) {
        this.config = config;
    }

    /** A pack can be sent: it carries content and a route. */
    public boolean checkPack(IPCPack<?> pack) {
        // Only presence is checked: a route with empty fields still passes.
        return pack != null && pack.getContent() != null && pack.getIpcRoute() != null;
    }

    public String getServiceUniqueId() {
        return config.serviceUniqueId;
    }
}
