/*
 * Supplies a new DefaultIPCDispatcher to IpcServerBinder's dispatchers holder on each call.
 */
package ipcserver;

import source.Source;
import ipcdispatch.DefaultIPCDispatcher;

final class DispatcherFactory implements Source {
    @Override
    public final Object call() {
        return new DefaultIPCDispatcher();
    }
}
