package servicekeeper;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ipcservice.BaseIpcService;
import observable.IPCObservableService;

/**
 * The service keeper of this process. Observables it holds deliver their sends; lock services have no IPC client
 * (no binder transport in this build), so their users go on as the code does when the IPC server is not connected.
 */
public class ServiceKeeperControllerImpl implements ServiceKeeperController {
    private final Context context;
    private final Set<Object> services = new CopyOnWriteArraySet<>();

    public ServiceKeeperControllerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void destroy() {
        for (Object service : services) {
            try {
                unregister(service);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void register(Object service) throws Exception {
        if (service instanceof IPCObservableService) {
            ((IPCObservableService<?>) service).registered = true;
        } else if (!(service instanceof BaseIpcService)) {
            throw new IllegalArgumentException("not an IPC service: " + service);
        }
        services.add(service);
    }

    @Override
    public void unregister(Object service) throws Exception {
        if (service instanceof IPCObservableService) {
            ((IPCObservableService<?>) service).registered = false;
        }
        services.remove(service);
    }
}
