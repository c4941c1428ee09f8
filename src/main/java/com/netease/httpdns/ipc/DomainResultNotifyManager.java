/*
 * Shares domain resolution results between processes. register creates an IPC observable service,
 * attaches a receiver that writes each incoming DomainInfo into DomainCacheManager, and registers
 * the service on the controller supplied by ResultNotifyService. notifyDomainInfo sends a local
 * result out through that same service, and unregister removes it from the controller. Until
 * register has run, the service field is null and notifying does nothing.
 */
package com.netease.httpdns.ipc;

import com.netease.android.extension.servicekeeper.service.ipc.error.SDKIPCServerNotConnectedException;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;
import com.netease.httpdns.cache.DomainCacheManager;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.util.S;

import extension.log.ExtensionLog;
import ipc.IpcReceiver;
import app.log.AppLogger;
import observable.IPCObservableService;

/**
 * 域名解析结果广播管理
 */
public class DomainResultNotifyManager {

    private IPCObservableService<DomainInfo> domainResultNotifyService;

    public IPCObservableService<DomainInfo> getDomainResultNotifyService() {
        return domainResultNotifyService;
    }


    /**
     * If the IPC server is not connected, the result is dropped and only logged; the caller never
     * sees an exception.
     */
    public void notifyDomainInfo(DomainInfo domainInfo) {
        if (null != domainResultNotifyService) {
            try {
                domainResultNotifyService.send(new IPCPack<>(domainInfo));
            } catch (SDKIPCServerNotConnectedException e) {
                ExtensionLog.logError("[IPCObservableService]sendOrDispatch error: ", e);
            }
        }
    }

    public void register() throws Exception {
        // A new service replaces any earlier one without unregistering it;
        // ResultNotifyService.start calls destroy first, so the old one is unregistered before
        // this runs.
        domainResultNotifyService = new IPCObservableService<>(S.Service.SUID_IPC_OBSERVABLE_DOMAINN_INFO);
        IpcReceiver ipcReceiver = new IpcReceiver<DomainInfo>() {
            @Override
            public void onReceive(DomainInfo data, IPCRoute route) {
                // Received data goes straight into the cache, so a result resolved in another
                // process is used here without a new request.
                if (S.LOG.enabled) {
                    AppLogger.logInfo("[DomainResultNotifyManager]onReceive");
                }
                // 接收到来自其他进程域名解析的结果
                DomainCacheManager.setDomainCache(data);
            }
        };

        domainResultNotifyService.receivers.add(ipcReceiver);
        ResultNotifyService.getInstance().getServiceKeeperController().register(domainResultNotifyService);
    }

    public void unregister() throws Exception {
        if (null != domainResultNotifyService) {
            ResultNotifyService.getInstance().getServiceKeeperController().unregister(domainResultNotifyService);
        }
    }
}
