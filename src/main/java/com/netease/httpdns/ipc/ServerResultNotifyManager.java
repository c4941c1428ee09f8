/*
 * Shares the DNS server list between processes, the same way domain results are shared. register
 * creates an IPC observable service, adds a receiver that passes each incoming DNSServer to
 * handleServerResult, and registers the service on ResultNotifyService's controller.
 * notifyServerAddress broadcasts a locally obtained server list through that service. Received
 * lists are saved through ServerCacheManager, and HttpDnsRequestManager is told of a server
 * request success only when that save reports true.
 */
package com.netease.httpdns.ipc;

import com.netease.android.extension.servicekeeper.service.ipc.error.SDKIPCServerNotConnectedException;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;
import com.netease.httpdns.cache.ServerCacheManager;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.request.HttpDnsRequestManager;
import com.netease.httpdns.util.S;

import extension.log.ExtensionLog;
import ipc.IpcReceiver;
import app.log.AppLogger;
import observable.IPCObservableService;

/**
 * 服务器解析结果广播管理
 */
public class ServerResultNotifyManager {

    private IPCObservableService<DNSServer> serverResultNotifyService;


    /**
     * The flag from saveDnsServer gates the success notification, so a received list that the
     * cache does not store has no further effect.
     */
    private void handleServerResult(DNSServer dnsServer) {
        // 保存最新的服务器地址
        boolean flag = ServerCacheManager.getInstance().saveDnsServer(dnsServer);
        if (flag) {
            HttpDnsRequestManager.getInstance().serverRequestSuccess();
        }
    }

    public IPCObservableService<DNSServer> getServerResultNotifyService() {
        return serverResultNotifyService;
    }


    /**
     * Does nothing before register. A not-connected IPC server is logged and the server list is
     * dropped without throwing.
     */
    public void notifyServerAddress(DNSServer dnsServer) {
        if (null != serverResultNotifyService) {
            try {
                serverResultNotifyService.send(new IPCPack<>(dnsServer));
            } catch (SDKIPCServerNotConnectedException e) {
                ExtensionLog.logError("[IPCObservableService]sendOrDispatch error: ", e);
            }
        }
    }

    public void register() throws Exception {
        // Replaces any earlier service without unregistering it; ResultNotifyService.start calls
        // destroy beforehand, which unregisters the earlier one.
        serverResultNotifyService = new IPCObservableService<>(S.Service.SUID_IPC_OBSERVABLE_SERVER_ADDRESS);
        IpcReceiver ipcReceiver = new IpcReceiver<DNSServer>() {
            @Override
            public void onReceive(final DNSServer data, IPCRoute route) {
                if (S.LOG.enabled) {
                    AppLogger.logInfo("[ServerResultNotifyManager]onReceive");
                }
                // 接收到来自其他进程服务器解析集地址
                handleServerResult(data);
            }
        };

        serverResultNotifyService.receivers.add(ipcReceiver);
        ResultNotifyService.getInstance().getServiceKeeperController().register(serverResultNotifyService);
    }

    /**
     * Safe to call before register, because the null check skips unregistering.
     */
    public void unregister() throws Exception {
        if (null != serverResultNotifyService) {
            ResultNotifyService.getInstance().getServiceKeeperController().unregister(serverResultNotifyService);
        }
    }
}
