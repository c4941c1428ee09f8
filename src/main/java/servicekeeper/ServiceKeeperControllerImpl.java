/*
 * Tracks this process's IPC services and connects them to a per-process IPC client. initialize
 * creates and starts that client, identified by the package name and pid. register marks
 * observables as registered and gives other BaseIpcService instances the current client;
 * unregister reverses this. destroy unregisters every held service and then tears the client down.
 */
package servicekeeper;

import android.content.Context;
import android.os.Process;

import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ipc.client.IPCClientBinder;
import ipcservice.BaseIpcService;
import observable.IPCObservableService;

/**
 * The service keeper of this process. Observables it holds deliver their sends in this process; lock services talk to
 * the IPC server (IPCCommunicationAndroidService) through the controller's IPC client, bound by initialize.
 */
public class ServiceKeeperControllerImpl implements ServiceKeeperController {
    private final Context context;
    private final Set<Object> services = new CopyOnWriteArraySet<>();
    /**
     * Declared volatile so that other threads see the client set by initialize and cleared by
     * destroy. register copies the current value, so a BaseIpcService registered before initialize
     * or after destroy gets null.
     */
    private volatile IPCClientBinder ipcClient;

    public ServiceKeeperControllerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initialize() {
        ipcClient = new IPCClientBinder(context, new SKCSerial(context.getPackageName(), context.getPackageName(), Process.myPid()));
        ipcClient.initialize();
    }

    @Override
    public void destroy() {
        // Iterating the copy-on-write set works on a snapshot, so removals made by unregister
        // don't disturb the loop, and one failing service doesn't stop the rest.
        for (Object service : services) {
            try {
                unregister(service);
            } catch (Exception ignored) {
            }
        }
        // The null check lets destroy run without initialize, or run twice.
        if (ipcClient != null) {
            ipcClient.destroy();
            ipcClient = null;
        }
    }

    @Override
    public void register(Object service) throws Exception {
        // Observables are checked first, so an object of both kinds only gets the flag.
        if (service instanceof IPCObservableService) {
            ((IPCObservableService<?>) service).registered = true;
        } else if (service instanceof BaseIpcService) {
            ((BaseIpcService<?>) service).ipcClient = ipcClient;
        } else {
            // Anything else is rejected before it is added to the set.
            throw new IllegalArgumentException("not an IPC service: " + service);
        }
        // Because services is a set, registering the same object twice keeps one entry.
        services.add(service);
    }

    @Override
    public void unregister(Object service) throws Exception {
        if (service instanceof IPCObservableService) {
            ((IPCObservableService<?>) service).registered = false;
        } else if (service instanceof BaseIpcService) {
            ((BaseIpcService<?>) service).ipcClient = null;
        }
        // For an object that was never registered, unregister only attempts the removal.
        services.remove(service);
    }
}
