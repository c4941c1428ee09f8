/*
 * Picks which IP stack to use, fetches the DNS server list over that stack, and serves domain
 * lookups over the chosen stack. Each server-list refresh makes a new session ID and clears the
 * connection flags and the shared cache status. When the options enable IPv6, it then runs an IPv4
 * probe and an IPv6 probe on the thread pool and waits for both before choosing IPv4, IPv6 or
 * both. The choice goes to the registered stack-type listener and drives the server request. The
 * response is stored and broadcast only while its session ID is still the newest one, so an older
 * refresh is dropped. Domain lookups read the stack type back from the server cache to choose
 * between IPv6 and IPv4.
 */
package com.netease.httpdns.request;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.cache.IpStackTypeListener;
import com.netease.httpdns.cache.ServerCacheManager;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.configuration.ThreadPool;
import com.netease.httpdns.http.FreezeManager;
import com.netease.httpdns.ipc.ResultNotifyService;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.module.IpStackType;
import com.netease.httpdns.module.NAHttpEntity;
import com.netease.httpdns.provider.dal.manager.DNSServerManager;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.score.speedtest.impl.Socket80SpeedTest;
import com.netease.httpdns.util.NetworkUtil;
import com.netease.httpdns.util.S;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import callback.VoidCallback;
import app.log.AppLogger;

public class HttpDnsRequestManager {

    private static final String TAG = "[HttpDnsRequestManager]";

    private HttpDnsRequestManager() {
    }

    // 定义一个volatile变量
    private static volatile HttpDnsRequestManager instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static HttpDnsRequestManager getInstance() {
        if (instance == null) {
            // 当第一次调用时，才会进行加锁操作。
            synchronized (HttpDnsRequestManager.class) {
                if (instance == null) {
                    instance = new HttpDnsRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Newest session ID, starting empty. serverRequest compares against it, so only the latest
     * refresh stores its response.
     */
    private String mSessionID = "";
    /**
     * Cleared by resetStatus at the start of each handleServerRequest and set again only by
     * serverRequestSuccess.
     */
    private boolean isServerRequestSuccess = false;
    /**
     * Written by the probe tasks on pool threads and read by the caller after the latch wait.
     */
    private boolean isIpv4Connect = false;
    private boolean isIpv6Connect = false;

    private static final int ERROR = -1;
    private static final int DELAY_ZERO = 0;
    private static final int DELAY_CHANGE_NETWORK = 500;

    /**
     * 生成新的会话ID，再触发同步server请求
     */
    private void handlerServerListRequest() {
        if (S.LOG.enabled) {
            AppLogger.logInfo(TAG + "handlerServerListRequest");
        }
        // A fresh ID per refresh makes any earlier refresh still in flight fail the session check
        // in serverRequest.
        mSessionID = UUID.randomUUID().toString();
        if (S.LOG.enabled) {
            AppLogger.logInfo(TAG + "server请求");
        }
        HttpDnsRequestManager.getInstance().handleServerRequest(HttpDnsService.getInstance().getRequestStatusListener(), mSessionID);
    }

    /**
     * Runs first in every handleServerRequest, so flags and cached status from a previous network
     * do not carry into the new probe result.
     */
    private void resetStatus() {
        isIpv4Connect = false;
        isIpv6Connect = false;
        isServerRequestSuccess = false;
        ServerCacheManager.getInstance().resetAllStatusCache();
    }

    /**
     * 请求域名解析结果
     *
     * @param domainRequestTask 域名请求task
     * @return 请求的结果javabean
     */
    public NAHttpEntity getDomainResult(DomainRequestTask domainRequestTask) {
        if (domainRequestTask == null) {
            if (S.LOG.enabled) {
                AppLogger.logInfo(TAG + "getDomainResult, domainRequestTask is null !");
            }
            return null;
        }

        boolean isIpv6 = true;
        // The stack type comes from the server cache, which the listener below is fed by
        // handleServerRequest.
        switch (ServerCacheManager.getInstance().getCurrentIpStackType()) {
            case NETWORK_IPV6:
                // IPv6-only stack: nothing is requested unless IPv6 is preferred; in that case the
                // lookup uses IPv6.
                if (!ServerCacheManager.getInstance().isIpv6Prefer()) {
                    return null;
                }
                break;
            // Dual stack with IPv6 preferred uses IPv6 until the freeze manager reports a
            // downgrade. Without that preference there is no break, so control falls into default
            // and uses IPv4.
            case NETWORK_IPV4_AND_IPV6:
                if (ServerCacheManager.getInstance().isIpv6Prefer()) {
                    isIpv6 = !FreezeManager.getInstance().isDowngrade();
                    break;
                }
            default:
                isIpv6 = false;
                break;
        }

        domainRequestTask.setIpv6Request(isIpv6);
        return HttpDnsRequestUtil.executeDomainRequest(domainRequestTask);
    }

    /**
     * ipv6触发判断后同步server请求
     */
    public void handleServerRequest(RequestStatusListener statusListener, String sessionId) {
        resetStatus();
        DnsOptions dnsOptions = HttpDnsService.getInstance().getOptions();
        boolean openIpv6 = dnsOptions != null && dnsOptions.isOpenIpv6Request();
        // With IPv6 disabled, no probe runs: IPv4 is assumed and the stack-type listener is not
        // called.
        if (!openIpv6) {
            isIpv4Connect = true;
            serverRequest(statusListener, sessionId, IpStackType.NETWORK_IPV4);
            return;
        }

        final String ipv4SurveyUrl = ServerCacheManager.getInstance().getSurveyUrl(false);
        final String ipv6SurveyUrl = ServerCacheManager.getInstance().getSurveyUrl(true);
        // One count per probe task. Each task counts down whether its probe succeeded or not, so
        // await returns only after both have finished.
        final CountDownLatch countDownLatch = new CountDownLatch(2);
        final Socket80SpeedTest speedTest = new Socket80SpeedTest();
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                int ipv4SpeedTest = speedTest.speedTest(ipv4SurveyUrl);
                // A probe counts as connected only if it returned a time other than ERROR and no
                // greater than the tester's timeout.
                if (ipv4SpeedTest != ERROR && ipv4SpeedTest <= speedTest.getTimeout()) {
                    isIpv4Connect = true;
                }
                countDownLatch.countDown();
            }
        });
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                int ipv6SpeedTest = speedTest.speedTest(ipv6SurveyUrl);
                if (ipv6SpeedTest != ERROR && ipv6SpeedTest <= speedTest.getTimeout()) {
                    isIpv6Connect = true;
                }
                countDownLatch.countDown();
            }
        });
        try {
            // Blocks the calling thread for up to the length of both probes.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Both probes succeeded, so dual stack is chosen. If neither succeeds, no branch runs: no
        // listener call and no server request.
        if (isIpv6Connect && isIpv4Connect) {
            if (ipStackTypeListener != null) {
                ipStackTypeListener.onIpStackTypeChange(IpStackType.NETWORK_IPV4_AND_IPV6);
            }
            serverRequest(statusListener, sessionId, IpStackType.NETWORK_IPV4_AND_IPV6);
        } else if (isIpv6Connect) {
            if (ipStackTypeListener != null) {
                ipStackTypeListener.onIpStackTypeChange(IpStackType.NETWORK_IPV6);
            }
            serverRequest(statusListener, sessionId, IpStackType.NETWORK_IPV6);
        } else if (isIpv4Connect) {
            if (ipStackTypeListener != null) {
                ipStackTypeListener.onIpStackTypeChange(IpStackType.NETWORK_IPV4);
            }
            serverRequest(statusListener, sessionId, IpStackType.NETWORK_IPV4);
        }
    }

    // server请求
    private void serverRequest(RequestStatusListener statusListener, String sessionID, IpStackType ipStackType) {
        NAHttpEntity httpdnsBean = null;

        // Dual stack and IPv6-only both fetch the list over IPv6, but the stored record keeps the
        // exact stack type passed in.
        switch (ipStackType) {
            case NETWORK_IPV4_AND_IPV6:
            case NETWORK_IPV6:
                httpdnsBean = HttpDnsRequestUtil.executeServerRequest(true, statusListener);
                break;
            case NETWORK_IPV4:
                httpdnsBean = HttpDnsRequestUtil.executeServerRequest(false, statusListener);
                break;
        }
        // A null response, from a missing URL or a failed request, stores nothing. A different
        // session ID means a newer refresh has started, so this result is dropped.
        if (httpdnsBean != null && TextUtils.equals(sessionID, mSessionID)) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("server response: " + httpdnsBean.getResponse());
            }

            // The record is tagged with the current network type, written to the database, and
            // then handed to the result notifier.
            DNSServer dnsServer = new DNSServer(NetworkUtil.getNetworkType(), httpdnsBean.getResponse(), ipStackType);
            DNSServerManager.getInstance().createOrUpdate(dnsServer);
            ResultNotifyService.getInstance().notifyServerResult(dnsServer);
        }
    }

    /**
     * Startup path. tryServerRequest receives the timeout and two callbacks. The first clears the
     * stored server table and runs a fresh refresh; the second reloads the server cache from the
     * database.
     */
    public void initServerRequest() {
        DnsOptions options = HttpDnsService.getInstance().getOptions();
        // Without options the timeout defaults to 12 * 1000 = 12000.
        final int timeout = options == null ? 12 * 1000 : options.getHttpTimeOut();
        ResultNotifyService.getInstance().tryServerRequest(timeout, new VoidCallback() {
            @Override
            public void call() {
                DNSServerManager.getInstance().clearTable();
                handlerServerListRequest();
            }
        }, new VoidCallback() {
            @Override
            public void call() {
                ServerCacheManager.getInstance().updateServerCacheFromDataBase();
            }
        });
    }

    /**
     * Like initServerRequest, but it runs on the thread pool after the given delay. It keeps the
     * existing table, and its second callback does nothing.
     */
    public void serverRequest(long delay) {
        ThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                DnsOptions options = HttpDnsService.getInstance().getOptions();
                final int timeout = options == null ? 12 * 1000 : options.getHttpTimeOut();
                ResultNotifyService.getInstance().tryServerRequest(timeout, new VoidCallback() {
                    @Override
                    public void call() {
                        HttpDnsRequestManager.getInstance().handlerServerListRequest();
                    }
                }, new VoidCallback() {
                    @Override
                    public void call() {
                    }
                });
            }
        }, delay);
    }

    public boolean isServerRequestSuccess() {
        return isServerRequestSuccess;
    }

    /**
     * Marks success, resets the freeze state and asks the service to refresh its pre-set domains.
     */
    public void serverRequestSuccess() {
        this.isServerRequestSuccess = true;
        FreezeManager.getInstance().initFreeze();
        HttpDnsService.getInstance().refreshPreDomain();
    }

    /**
     * Called from handleServerRequest with the probed stack type. It may be null, and every call
     * is guarded.
     */
    private IpStackTypeListener ipStackTypeListener;

    public void setIpStackTypeListener(IpStackTypeListener ipStackTypeListener) {
        this.ipStackTypeListener = ipStackTypeListener;
    }

    public void removeIpStackTypeListener() {
        ipStackTypeListener = null;
    }
}
