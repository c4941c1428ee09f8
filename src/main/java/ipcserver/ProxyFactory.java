/*
 * Supplies a new DefaultIPCProxy to IpcServerBinder's proxies holder on each call.
 */
package ipcserver;

import source.Source;
import ipcproxy.DefaultIPCProxy;

final class ProxyFactory implements Source {
    @Override
    public final Object call() {
        return new DefaultIPCProxy();
    }
}
