/*
 * Runs socket probes on a domain's IPs and ranks them by measured time. A single lazily created
 * instance owns a fixed pool of ten threads, shared by every RttScoreTask it starts. sort picks
 * which IPs to probe from the current IP stack type. As results arrive, it writes the valid IPs,
 * fastest first, into the cached DomainInfo. When all probes are done, it clears the pending flag,
 * re-caches and notifies the result, then calls the registered DetectIpsListener. detectIps probes
 * a caller's own list and reports only to the listener passed in, and finishCurrentScore replaces
 * the pool.
 */
package com.netease.httpdns.score.socketScore;

import android.text.TextUtils;

import com.netease.httpdns.cache.DomainCacheManager;
import com.netease.httpdns.cache.ServerCacheManager;
import com.netease.httpdns.ipc.ResultNotifyService;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.IpStackType;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.AppLogger;

/**
 * @Description: socket 探测管理类
 */
public class RttScoreManager {

    private static final String TAG = "RttScoreManager";

    /** 创建线程池的 size */
    private static final int MAX_SOCKET_NUM = 10;
    /**
     * This is the delay given to IPs that are not held back in the ranking.
     */
    private static final int DELAY_ZERO = 0;


    /**
     * Guards creating and submitting a task against finishCurrentScore swapping the pool. Because
     * execute submits before the lock is released, no task ever submits to a pool that is already
     * shut down.
     */
    private static final byte[] lock = new byte[1];

    /**
     * finishCurrentScore replaces this pool rather than only shutting it down, so later probes
     * still have threads.
     */
    private ExecutorService socketThreadPool;

    /** 探测 ip 结果的监听器，给上层调用方提供的接口 */
    private DetectIpsListener detectIpsListener;

    /**
     * Volatile, so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile RttScoreManager instance;

    private RttScoreManager() {
        socketThreadPool = Executors.newFixedThreadPool(MAX_SOCKET_NUM);
    }

    /**
     * Wraps each IP in a model with the same domain and delay; a null list adds nothing.
     */
    private void addIpToDetectList(List<IpDetectModel> ipDetectModels,  String domain, List<String> ips, int ipDelay) {
        if (ipDetectModels == null || ips == null) {
            return;
        }
        for (String ip : ips) {
            ipDetectModels.add(new IpDetectModel(domain, ip, ipDelay));
        }
    }

    /**
     * An empty list returns after logging, so neither the DomainInfo nor the listener hears back.
     */
    private void executeRttScoreTask(final String domain, List<IpDetectModel> ipDetectModels) {
        if (CollectionUtil.isEmpty(ipDetectModels)) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("[" + TAG + "]待探测 ip 数组为空");
            }
            return;
        }
        synchronized (lock) {
            RttScoreTask task = new RttScoreTask(ipDetectModels, socketThreadPool, new RttScoreTask.RttScoreListener() {
                @Override
                public void onRttScoreFail(IpDetectModel model) {
                    // do nothing
                }

                @Override
                public void onRttScoreFinish(List<IpDetectModel> rtts) {
                    if (S.LOG.enabled) {
                        AppLogger.logInfo("[" + TAG + "]" + "SDK 内部跑马结束, domain " + " " + domain + "; result : " + rtts);
                    }
                    // Runs on the pool thread that delivered the last probe result.
                    DomainInfo domainInfo = DomainCacheManager.getDomainCache(domain);
                    if (domainInfo != null) {
                        // The cache is updated before the notification, so the broadcast
                        // DomainInfo carries the cleared pending flag and the latest availableIps.
                        domainInfo.setPending(false);
                        // 更新缓存
                        DomainCacheManager.addDomainCache(domain, domainInfo);
                        // 通知域名解析结果
                        ResultNotifyService.getInstance().notifyDomainResult(domainInfo);
                    }
                    // The manager-wide listener, if set, is called for every domain that sort
                    // scores.
                    if (detectIpsListener != null) {
                        detectIpsListener.onDetectIpsFinish(domain, rtts);
                    }
                }

                @Override
                public void onRttScoreSuccess(IpDetectModel ip, List<IpDetectModel> validIps) {
                    // Shadows the outer domain with the model's own, which addIpToDetectList set
                    // to the same value.
                    String domain = ip.getDomain();
                    // validIps arrives sorted by ascending time, so availableIps lists the fastest
                    // IPs first and grows with each success.
                    DomainInfo domainInfo = DomainCacheManager.getDomainCache(domain);
                    if (domainInfo != null) {
                        // 每条成功结果后更新 availableIps
                        domainInfo.setAvailableIps(getIPs(validIps));
                        DomainCacheManager.addDomainCache(domain, domainInfo);
                    }
                }

            });
            task.execute();
        }
    }

    /**
     * 将 ipModel 数组转化为 String 数据
     */
    private List<String> getIPs(List<IpDetectModel> ipModels) {
        // Returns null, not an empty list, for null or empty input, and skips null entries.
        List<String> ips = null;
        if (ipModels != null && !ipModels.isEmpty()) {
            ips = new ArrayList<String>();
            for (int i = 0; i < ipModels.size(); i++) {
                IpDetectModel rttModel = ipModels.get(i);
                if (rttModel != null) {
                    ips.add(rttModel.getIp());
                }
            }
        }
        return ips;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps the common path free of locking.
     */
    public static RttScoreManager getInstance() {
        if (null == instance) {
            synchronized (RttScoreManager.class) {
                if (null == instance) {
                    instance = new RttScoreManager();
                }
            }
        }
        return instance;
    }


    /**
     * 业务方主动探测一个未知的 ipList 服务于自身业务的接口
     * @param ips 业务方提供的待探测的 ips
     * @param listener 探测结果回调
     */
    public void detectIps(List<String> ips, DetectIpsListener listener) {
        // An empty or null list is reported at once, with an empty domain and an empty result.
        if (CollectionUtil.isEmpty(ips)) {
            if (listener != null) {
                listener.onDetectIpsFinish("", new ArrayList<IpDetectModel>());
            }
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[" + TAG + "]" + "业务方主动跑马开始, ips: " + ips);
        }

        List<IpDetectModel> ipDetectModels = new ArrayList<IpDetectModel>();
        for (String ip : ips) {
            // These models carry only the ip, so domain stays null and delay stays 0, and results
            // rank by raw time.
            IpDetectModel ipDetectModel = new IpDetectModel();
            ipDetectModel.setIp(ip);
            ipDetectModels.add(ipDetectModel);
        }

        synchronized (lock) {
            // The listener is captured per call, so each detectIps call gets its own result.
            RttScoreTask task = new RttScoreTask(ipDetectModels, this.socketThreadPool, new RttScoreTask.RttScoreListener() {
                @Override
                public void onRttScoreFail(IpDetectModel model) {
                    // 业务方主动探测时，该方法不需要回调
                }

                @Override
                public void onRttScoreFinish(List<IpDetectModel> models) {
                    if (S.LOG.enabled) {
                        AppLogger.logInfo("[" + TAG + "]" + "业务方主动跑马结束, result: " + models);
                    }
                    if (listener != null) {
                        listener.onDetectIpsFinish("", models);
                    }
                }

                @Override
                public void onRttScoreSuccess(IpDetectModel model, List<IpDetectModel> models) {
                    // 业务方主动探测时，该方法不需要回调
                }
            });
            task.execute();
        }
    }

    /**
     * 完成本次打分过程
     */
    public void finishCurrentScore(String host) {
        // shutdown lets probes that were already submitted run to completion, and their callbacks
        // still fire; new work goes to the fresh pool.
        synchronized (lock) {
            DomainCacheManager.finishCurrentDomainScore(host);

            if (socketThreadPool != null) {
                socketThreadPool.shutdown();
                socketThreadPool = Executors.newFixedThreadPool(MAX_SOCKET_NUM);
            }
        }
    }

    /**
     * Only the sort flow reports to this listener; detectIps uses the listener passed to it.
     */
    public void removeDetectIpsListener() {
        this.detectIpsListener = null;
    }

    public void setDetectIpsListener(DetectIpsListener callback) {
        this.detectIpsListener = callback;
    }

    /**
     * 给 DomainInfo 对象中的 ips 集合进行排序，我们希望可用的 ip 在数组前面
     */
    public void sort(DomainInfo domainInfo) {
        if (domainInfo == null) {
            return;
        }

        final String domain = domainInfo.getHost();
        final List<String> ipv4s = domainInfo.getIps();
        final List<String> ipv6s = domainInfo.getIpv6s();
        // A missing list counts as empty.
        final int ipv4Size = ipv4s == null ? 0 : ipv4s.size();
        final int ipv6Size = ipv6s == null ? 0 : ipv6s.size();
        final List<IpDetectModel> ipModelList = new ArrayList<IpDetectModel>();

        if (S.LOG.enabled) {
            AppLogger.logInfo("[" + TAG + "]" + "SDK 内部跑马开始, domain " + " " + domain + "; ipv4s: " + ipv4s + "; ipv6s: " + ipv6s);
        }

        IpStackType netStackType = ServerCacheManager.getInstance().getCurrentIpStackType();
        switch (netStackType) {
            case NETWORK_IPV4:
                // scoreCount is set to the number of IPs about to be probed for this stack.
                domainInfo.setScoreCount(ipv4Size);
                this.addIpToDetectList(ipModelList, domain, ipv4s, DELAY_ZERO);
                break;
            case NETWORK_IPV6:
                domainInfo.setScoreCount(ipv6Size);
                this.addIpToDetectList(ipModelList, domain, ipv6s, DELAY_ZERO);
                break;
            case NETWORK_IPV4_AND_IPV6:
                final String scorePrefer = domainInfo.getScorePrefer();
                final int ipsPreferIpvInterval = domainInfo.getIpv4ScoreDelay();

                domainInfo.setScoreCount(ipv4Size + ipv6Size);
                // IPv6 addresses are always queued without delay.
                this.addIpToDetectList(ipModelList, domain, ipv6s, DELAY_ZERO);
                //优先使用IPV6打分
                if (TextUtils.equals(scorePrefer, "ipv6") && ipv6Size > 0) {
                    // The delay is added to each IPv4 result, so IPv4 ranks behind IPv6 unless it
                    // is faster by more than the delay. Example: IPv6 at 80 beats IPv4 at 50 with
                    // a delay of 40, which gives 90.
                    this.addIpToDetectList(ipModelList, domain, ipv4s, ipsPreferIpvInterval);
                } else {
                    this.addIpToDetectList(ipModelList, domain, ipv4s, DELAY_ZERO);
                }
                break;
            // Any other stack type leaves the list empty, so nothing is probed and no callback
            // runs.
            default:
                break;
        }
        this.executeRttScoreTask(domain, ipModelList);
    }
}
