/*
 * A lazily created, process-wide singleton that owns the IPC pieces of HttpDNS: the server and
 * domain result broadcasters and the lock manager. Every manager registers its service on the
 * ServiceKeeperController held here. start rebuilds everything from scratch, and destroy
 * unregisters each manager and then destroys the controller. The other public methods check for
 * nulls and delegate. Before start has run they return silently, and the lock methods then call
 * neither callback.
 */
package com.netease.httpdns.ipc;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.util.S;

import source.Source;
import callback.VoidCallback;
import app.log.AppLogger;
import servicekeeper.ServiceKeeperController;
import servicekeeper.ServiceKeeperControllerImpl;
import app.wrap.WrappedTarget;

public class ResultNotifyService {
    private static ResultNotifyService instance;
    /**
     * Holds a Source that builds the controller from HttpDnsService's application context;
     * getServiceKeeperController and the managers all obtain it through get.
     */
    private static WrappedTarget<ServiceKeeperController> serviceKeeperControllerLazy = new WrappedTarget<>(new Source<ServiceKeeperController>() {
        @Override
        public ServiceKeeperController call() {
            return new ServiceKeeperControllerImpl(HttpDnsService.getInstance().getContext().getApplicationContext());
        }
    });

    private ServerResultNotifyManager serverResultNotifyManager;
    private DomainResultNotifyManager domainResultNotifyManager;
    private LockManager lockManager;


    /**
     * Double-checked locking, so concurrent first calls create only one instance.
     */
    public static ResultNotifyService getInstance() {
        if (instance == null) {
            synchronized (ResultNotifyService.class) {
                if (instance == null) {
                    instance = new ResultNotifyService();
                }
            }
        }
        return instance;
    }

    /**
     * All steps share one try block, so an exception stops the remaining teardown, including the
     * controller's destroy, and is only logged. The manager fields are not cleared here.
     */
    public void destroy() {
        try {
            if (null != serverResultNotifyManager) {
                serverResultNotifyManager.unregister();
            }

            if (null != domainResultNotifyManager) {
                domainResultNotifyManager.unregister();
            }

            if (null != lockManager) {
                lockManager.destroy();
            }

            serviceKeeperControllerLazy.get().destroy();

        } catch (Exception e) {
            S.LOG.logError("[ResultNotifyService]destroy error : " + e.getMessage());
        }

    }

    public ServiceKeeperController getServiceKeeperController() {
        return serviceKeeperControllerLazy.get();
    }

    /**
     * 通知其他进程域名解析结果
     */
    public void notifyDomainResult(DomainInfo domainInfo) {
        // Null input, or a call made before start, is ignored rather than sent.
        if (domainResultNotifyManager == null || domainInfo == null) {
            return;
        }

        domainResultNotifyManager.notifyDomainInfo(domainInfo);
    }

    /**
     * 通知其他进程服务器解析结果
     * @param dnsServers 服务器
     */
    public void notifyServerResult(DNSServer dnsServers) {
        if (serverResultNotifyManager == null || dnsServers == null) {
            return;
        }

        serverResultNotifyManager.notifyServerAddress(dnsServers);
    }

    /**
     * 释放锁
     */
    public void release(String domain) {
        if (null == lockManager) {
            return;
        }
        lockManager.release(domain);
    }

    public void start() {
        if (S.LOG.enabled) {
            AppLogger.logInfo("[ResultNotifyService]start");
        }

        // Tears down any previous managers and controller state first, so calling start again does
        // not leave old services registered.
        destroy();
        serviceKeeperControllerLazy.get().initialize();

        serverResultNotifyManager = new ServerResultNotifyManager();
        domainResultNotifyManager = new DomainResultNotifyManager();
        lockManager = new LockManager();

        // Registration order is server, then domain, then lock. A failure in one step skips the
        // later ones and is only logged, although all three manager objects already exist.
        try {
            serverResultNotifyManager.register();
            domainResultNotifyManager.register();
            lockManager.start();
        } catch (Exception e) {
            S.LOG.logError("[ResultNotifyService]start error : " + e.getMessage());
        }
    }

    public void tryDomainRequest(String domain, int waitTimeMills, final VoidCallback getLockCallback, final VoidCallback noLockCallback) {
        // Before start, neither callback is called, so a caller waiting on one of them gets no
        // answer.
        if (null == lockManager) {
            return;
        }

        lockManager.tryDomainRequest(domain, waitTimeMills, getLockCallback, noLockCallback);
    }

    public void tryServerRequest(int waitTimeMills, final VoidCallback getLockCallback, final VoidCallback noLockCallback) {
        if (null == lockManager) {
            return;
        }

        lockManager.tryServerRequest(waitTimeMills, getLockCallback, noLockCallback);
    }


}
