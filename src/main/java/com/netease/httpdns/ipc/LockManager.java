/*
 * Coordinates domain and server resolution between processes through named locks held by a
 * DorriTor lock service. start creates the lock service and registers it on the shared controller,
 * and destroy unregisters it. tryDomainRequest and tryServerRequest build a lock name from the
 * package name, the current network type and, for domains, the domain. They then go through
 * tryLockAutoRelease, which calls exactly one of the two callbacks. release builds the same domain
 * lock name and sends an unlock pack directly to the IPC server, tagged with the lock service's
 * unique id.
 */
package com.netease.httpdns.ipc;

import android.os.Bundle;
import android.util.Log;

import com.netease.android.extension.servicekeeper.service.ipc.error.SDKIPCServerNotConnectedException;
import com.netease.android.extension.servicekeeper.service.ipc.parceltype.StringParcel;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;
import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.util.NetworkUtil;
import com.netease.httpdns.util.S;

import callback.BooleanCallback;
import callback.VoidCallback;
import extension.log.ExtensionLog;
import ipc.client.IPCClient;
import app.dorritor.ConditionalCallback;
import app.dorritor.DorriTorConfig;
import app.dorritor.DorriTorService;
import app.dorritor.RemoteLockCallback;
import ipc2.IPCServer;
import app.log.AppLogger;

/**
 * 并发锁管理
 */
public class LockManager {

    private DorriTorService lockService;

    /**
     * Precondition: start must have run, since lockService is null before that. The callback
     * reports whether the lock was obtained within waitTimeMills. If the IPC server is not
     * connected, getLockCallback still runs, so the request goes ahead without holding any lock
     * rather than being blocked.
     */
    private void tryLockAutoRelease(int waitTimeMills, final VoidCallback getLockCallback, final VoidCallback noLockCallback, String lockName) {

        try {
            lockService.tryLock(lockName, waitTimeMills, new BooleanCallback() {
                @Override
                public void call(boolean isLocked) {
                    if (isLocked) {
                        getLockCallback.call();
                    } else {
                        if (S.LOG.enabled) {
                            Log.w("NLogger", "[LockManager]tryLockAutoRelease, lock missed");
                        }
                        noLockCallback.call();
                    }
                }
            });

        } catch (SDKIPCServerNotConnectedException e) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("[LockManager]release error : " + e.getMessage());
            }
            getLockCallback.call();
        }
    }

    public void destroy() throws Exception {
        if (null != lockService) {
            ResultNotifyService.getInstance().getServiceKeeperController().unregister(lockService);
        }
    }

    public void release(String domain) {
        // This name must match the one built in tryDomainRequest character for character, for
        // example "<package>.DOMAIN_LOCK.<network type>-<domain>". Because the network type is
        // read at call time, a release after the network type changes names a different lock.
        final String domainLockName = HttpDnsService.getInstance().getContext().getPackageName() + ".DOMAIN_LOCK." + NetworkUtil.getNetworkType() + "-" + domain;
        if (null != lockService) {
            VoidCallback unLockedCallback = new VoidCallback() {
                @Override
                public void call() {
                    if (S.LOG.enabled) {
                        Log.w("NLogger", "[LockManager]release, lock : " + domainLockName);
                    }
                }
            };
            ConditionalCallback conditionalCallback = new ConditionalCallback(unLockedCallback);
            IPCPack<StringParcel> ipcPack = new IPCPack<>(new StringParcel(domainLockName));
            // Each missing piece, whether the lock service, its client or the client's server,
            // makes release end silently without sending anything.
            IPCClient ipcClient = lockService.ipcClient;
            if (null != ipcClient) {
                IPCServer ipcServer = ipcClient.getIpcServer();
                if (null != ipcServer) {
                    // A pack rejected by checkPack is logged as a warning and not sent.
                    if (!lockService.checkPack(ipcPack)) {
                        ExtensionLog.logWarning("[" + DorriTorService.class.getSimpleName() + "]release fail. ipcPack: " + ipcPack);
                    } else {
                        // 附带锁服务的唯一标识
                        IPCRoute ipcRoute = ipcPack.getIpcRoute();
                        Bundle bundle = new Bundle();
                        // The id is taken from the service's DorriTorConfig and travels in the
                        // route's extra bundle beside the lock name.
                        bundle.putString("LOCK__SERVICE_UNIQUE_ID", ((DorriTorConfig) lockService.config).serviceUniqueId);
                        ipcRoute.setParamExtra(bundle);
                        try {
                            // Any Throwable from the remote call is caught and logged, so a failed
                            // unlock never propagates to the caller.
                            ipcServer.execPack(ipcPack, new RemoteLockCallback(conditionalCallback));
                        } catch (Throwable e) {
                            ExtensionLog.logError("[" + DorriTorService.class.getSimpleName() + "]release fail. ipcPack: " + ipcPack, e);
                        }
                    }
                }
            }
        }
    }

    public void start() throws Exception {
        lockService = new DorriTorService(S.Service.SUID_IPC_LOCK_HTTP_DNS);
        ResultNotifyService.getInstance().getServiceKeeperController().register(lockService);
    }

    public void tryDomainRequest(String domain, int waitTimeMills, final VoidCallback getLockCallback, final VoidCallback noLockCallback) {
        String domainLockName = HttpDnsService.getInstance().getContext().getPackageName() + ".DOMAIN_LOCK." + NetworkUtil.getNetworkType() + "-" + domain;
        tryLockAutoRelease(waitTimeMills, getLockCallback, noLockCallback, domainLockName);
    }

    public void tryServerRequest(int waitTimeMills, final VoidCallback getLockCallback, final VoidCallback noLockCallback) {
        // The name has no domain part, so all server requests from this package on the same
        // network type contend for one lock.
        String domainLockName = HttpDnsService.getInstance().getContext().getPackageName() + ".SERVER_LOCK." + NetworkUtil.getNetworkType();
        tryLockAutoRelease(waitTimeMills, getLockCallback, noLockCallback, domainLockName);
    }

}
