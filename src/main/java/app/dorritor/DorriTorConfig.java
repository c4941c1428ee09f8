/*
 * Configuration shared by the lock service and its sessions; it names the IPC lock and selects the
 * IPC-lock unique-id type for lock requests.
 */
package app.dorritor;

import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdType;

import ipcservice.IpcServiceConfig;
import service.ServiceConfig;

public final class DorriTorConfig extends ServiceConfig<DorriTorSession> implements IpcServiceConfig<DorriTorSession> {

    public DorriTorConfig() {
    }

    /**
     * The int argument is not read; this constructor only passes a fixed name string to the
     * superclass.
     */
    public DorriTorConfig(int i) {
        super("HTTP_DNS_IPC_LOCK");
    }

    @Override
    public final ServiceUniqueIdType getUniqueIdType() {
        // Chooses the unique-id kind that DorriTorService later sends as LOCK__SERVICE_UNIQUE_ID.
        return ServiceUniqueIdType.IPC_LOCK_UNIQUE_ID;
    }

}
