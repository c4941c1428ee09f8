/*
 * Asks a remote IPC server for a cross-process lock and reports the outcome through a
 * BooleanCallback. tryLock wraps the service key in a pack and validates it. It then attaches the
 * lock time-to-live and the config's unique id as route extras. Finally it hands the pack to the
 * server with a LockResultCallback that forwards the remote answer. A pack that fails validation
 * yields false, and a send that throws yields true.
 */
package app.dorritor;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.service.ipc.error.SDKIPCServerNotConnectedException;
import com.netease.android.extension.servicekeeper.service.ipc.parceltype.StringParcel;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;

import callback.BooleanCallback;
import ipc2.IPCServer;
import ipcservice.BaseIpcService;
import extension.log.ExtensionLog;

/***
 * 进程锁服务执行者，服务的核心逻辑实现类
 */
public final class DorriTorService extends BaseIpcService<DorriTorConfig> {

    /**
     * Lock service bound to an DorriTorConfig; the config's serviceUniqueId is sent with every lock
     * request.
     */
    public DorriTorService(@NonNull DorriTorConfig config) {
        super(config);
    }

    /**
     * Precondition: the inherited ipcClient must hold a server, otherwise
     * SDKIPCServerNotConnectedException is thrown and the callback is never called.
     */
    public final void tryLock(String serviceKey, final int lockTimeout, BooleanCallback callback) throws SDKIPCServerNotConnectedException {
        if (ipcClient != null) {
            IPCServer server = ipcClient.getIpcServer();
            if (server != null) {
                IPCPack<StringParcel> ipcPack = new IPCPack<>(new StringParcel(serviceKey));
                boolean checkPack = checkPack(ipcPack);
                if (!checkPack) {
                    ExtensionLog.logWarning("[" + DorriTorService.class.getSimpleName() + "]tryLock fail. ipcPack: " + ipcPack);
                    callback.call(false);
                    return;
                }

                IPCRoute ipcRoute = ipcPack.getIpcRoute();
                Bundle bundle = new Bundle();
                bundle.putInt("LOCK__TTL", lockTimeout);
                bundle.putString("LOCK__SERVICE_UNIQUE_ID", config.serviceUniqueId);
                // The extras ride on the pack's route, so they must be set before execPack sends
                // it.
                ipcRoute.setParamExtra(bundle);

                try {
                    server.execPack(ipcPack, new LockResultCallback(callback));
                } catch (Throwable e) {
                    ExtensionLog.logError("[" + DorriTorService.class.getSimpleName() + "]tryLock fail. ipcPack: " + ipcPack, e);
                    // A failed send is reported as true, the same result the caller would get for
                    // a granted lock.
                    callback.call(true);
                }
                return;
            }
        }
        throw new SDKIPCServerNotConnectedException("IPC Server not connected !");
    }

}
