/*
 * Singleton facade that resolves domain names over HTTP DNS and keeps the related caches and
 * server addresses up to date. Lookups pass domains through DomainResolvePreprocessing, which
 * splits them into cache hits that are returned at once and domains that need a request. Those
 * domains are fetched on ThreadPool through handlerMultiHttpDNS and getDomainInfoList, and the
 * merged result reaches the caller's listener later. Each parsed result is either marked pending
 * and RTT-sorted before caching, or gets its usable IPs straight away from saveIps. init must run
 * first: it sets the context, options, notify service, network monitor, cache database and a
 * delayed server-IP request, while updateCached reacts to network-type changes using the static
 * isFirstStart flag and the two network-type fields.
 */
package com.netease.httpdns;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.httpdns.cache.DomainCacheManager;
import com.netease.httpdns.cache.IpStackTypeListener;
import com.netease.httpdns.cache.ServerCacheManager;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.configuration.ThreadPool;
import com.netease.httpdns.ipc.ResultNotifyService;
import com.netease.httpdns.listener.MultHttpDnsListener;
import com.netease.httpdns.listener.MultiHttpDnsListener;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.listener.SingleHttpDnsListener;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.IpStackType;
import com.netease.httpdns.module.NAHttpEntity;
import com.netease.httpdns.provider.dal.DNSCacheOpenHelper;
import com.netease.httpdns.request.DomainRequestTask;
import com.netease.httpdns.request.HttpDnsRequestManager;
import com.netease.httpdns.request.filter.HttpDnsDomainCompositeFilter;
import com.netease.httpdns.score.ScoreSort;
import com.netease.httpdns.score.socketScore.DetectIpsListener;
import com.netease.httpdns.score.socketScore.RttScoreManager;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.S;
import com.netease.httpdns.util.NetworkMonitor;
import com.netease.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import callback.Callback2;

import app.log.AppLogger;

/**
 * HTTPDNS 服务，包括域名解析请求、缓存管理等
 */
public class HttpDnsService {
    private static final String TAG = "[HttpDnsService]";
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final int LIST_INIT_COUNT = 8;
    /**
     * Created lazily by getInstance.
     */
    private static HttpDnsService instance = null;
    /**
     * Receives the per-batch success report from getDomainInfoList; setRequestStatusListener only
     * ever sets it to a non-null value, and removeRequestStatusListener clears it.
     */
    private RequestStatusListener listener;
    /**
     * Set by init or setOptions, or filled lazily by getOptions with the builder's simple
     * defaults.
     */
    private DnsOptions options;
    private Context context;
    private NetworkMonitor monitor;
    /**
     * The network type in effect before the latest change recorded by updateCached;
     * refreshPreDomain uses it to pick the domains to refresh.
     */
    private String preNetworkType = "";
    private String currentNetworkType = "";
    /**
     * Delay in milliseconds passed to serverRequest after a network change.
     */
    private static final int DELAY_CHANGE_NETWORK = 500;
    /**
     * Static, so it is shared by all calls; it stays true until updateCached first sees a
     * non-empty network type, and while it is true finishCurrentScore does nothing.
     */
    private static boolean isFirstStart = true;
    /**
     * Set true only at the end of an init that threw nothing; uninit sets it back to false.
     */
    private static boolean isSDKStart = false;

    private HttpDnsService() {
    }

    /**
     * Ends the RTT scoring run for the given network type; it is skipped while no network type has
     * been recorded yet.
     */
    private void finishCurrentScore(String networkType) {
        if (!isFirstStart) {
            RttScoreManager.getInstance().finishCurrentScore(networkType);
        }
    }

    /**
     * Returns the cache hits synchronously. If some domains miss, it resolves them on ThreadPool
     * and calls listener once with the hits plus the fresh results. An empty list returns null,
     * and if every domain hits, listener is never called, so callers must use the returned map.
     * Example: for [a, b] with a cached and b expired, the call returns {a}, and later listener
     * receives {a, b}.
     */
    private Map<String, DomainInfo> getDomainAvailableCache(List<String> domainList, final MultiHttpDnsListener listener) {
        if (CollectionUtil.isEmpty(domainList)) {
            if (S.LOG.enabled) {
                AppLogger.logInfo(TAG + "getSingleIpByAsync domainList isEmpty.");
            }
            return null;
        }

        // Both collections are filled synchronously by the callbacks below before any background
        // work starts; the set collapses repeated domain names into a single request.
        final Map<String, DomainInfo> availableCacheMap = new HashMap<>();
        final Set<String> needRequestDomainSet = new HashSet<>();
        DomainResolvePreprocessing(domainList,
                new Callback2<DomainInfo>() {
                    @Override
                    public void call(DomainInfo obj) {
                        if (obj != null) {
                            availableCacheMap.put(obj.getHost(), obj);
                        }
                    }
                },
                new Callback2<String>() {
                    @Override
                    public void call(String obj) {
                        needRequestDomainSet.add(obj);
                    }
                });

        // Read on the caller thread, so the background task uses the options object in effect at
        // call time.
        final DnsOptions dnsOptions = getOptions();
        if (!CollectionUtil.isEmpty(needRequestDomainSet)) {
            if (S.LOG.enabled) {
                AppLogger.logInfo(TAG + "needRequestDomainSet is :" + needRequestDomainSet.toString());
            }
            ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // 一并刷新即将过期的域名缓存
                    if (dnsOptions != null && dnsOptions.isRefreshExpiringCache()) {
                        List<String> prepareRefreshDNS = DomainCacheManager.getAdventDomain();
                        if (!CollectionUtil.isEmpty(prepareRefreshDNS)) {
                            needRequestDomainSet.addAll(prepareRefreshDNS);
                        }
                    }

                    // 根据域名请求dns
                    List<DomainInfo> domainInfos = handlerMultiHttpDNS(new ArrayList<String>(needRequestDomainSet));

                    // 回调数据
                    final Map<String, DomainInfo> results = new HashMap<>(availableCacheMap);
                    // The result map starts as a copy of the hits; a fresh result for the same
                    // host replaces the hit, and entries with an empty host are dropped. The local
                    // DNS merge is applied here as on the cache-hit path, so both sources are
                    // treated alike.
                    if (!CollectionUtil.isEmpty(domainInfos)) {
                        for (DomainInfo domainInfo : domainInfos) {
                            if (domainInfo != null && !TextUtils.isEmpty(domainInfo.getHost())) {
                                if (dnsOptions != null && dnsOptions.isDomainNeedMergeLocalDNS(domainInfo.getHost())) {
                                    domainInfo.mergeLocalDNSResult();
                                }
                                results.put(domainInfo.getHost(), domainInfo);
                            }
                        }
                    }
                    // Reached even when the request failed and domainInfos is null; listener then
                    // gets only the cache hits, which may be an empty map.
                    if (listener != null) {
                        listener.onIpsParsed(results);
                    }
                }
            });
        }

        return availableCacheMap;
    }

    /**
     * Sends one batch request for the filtered domains and turns the response into DomainInfo
     * objects. It makes at most two attempts, and a null entity counts as a failure. It returns
     * null if both attempts fail or the response parses to nothing; in those cases the status
     * listener gets no success report.
     */
    private List<DomainInfo> getDomainInfoList(List<String> uniformList) {
        if (CollectionUtil.isEmpty(uniformList)) {
            return null;
        }

        DomainRequestTask requestTask = new DomainRequestTask();
        requestTask.setDomains(uniformList);
        // This is the service-wide status listener, not the lookup callback.
        requestTask.setListener(listener);

        NAHttpEntity httpResponse = HttpDnsRequestManager.getInstance().getDomainResult(requestTask);
        if (httpResponse == null) {
            //重新请求
            httpResponse = HttpDnsRequestManager.getInstance().getDomainResult(requestTask);
        }

        if (httpResponse == null) {
            if (S.LOG.enabled) {
                AppLogger.logInfo(TAG + "getDomainInfoList, httpResponse is null !");
            }
            return null;
        }


        // The network type is read after the response arrives and is passed to the parser together
        // with the response body.
        String networkType = NetworkUtil.getNetworkType();
        String response = httpResponse.getResponse();
        if (S.LOG.enabled) {
            AppLogger.logInfo(TAG + "handlerMultiHttpDNS /d response: " + response);
        }

        List<DomainInfo> domainInfoList = DomainInfo.parseDomainInfoList(response, networkType);
        Map<String, List<String>> successMap = new HashMap<>(LIST_INIT_COUNT);
        if (domainInfoList != null && !domainInfoList.isEmpty()) {
            for (DomainInfo domainInfo : domainInfoList) {
                if (domainInfo == null) {
                    continue;
                }
                // A scored entry is returned pending, while a copy is cached and RTT-sorted on the
                // pool, so the sort works on its own object rather than the one handed back to
                // callers.
                if (domainInfo.isScore()) {
                    // 待排序
                    domainInfo.setPending(true);
                    // 提前保存接口结果，便于完成排序后加入缓存, 避免缓存被修改
                    final DomainInfo domainInfoTemp = new DomainInfo(domainInfo);
                    ThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            // 新增待排序队列
                            DomainCacheManager.setDomainCache(domainInfoTemp);
                            RttScoreManager.getInstance().sort(domainInfoTemp);
                        }
                    });
                } else {
                    // 标记当前返回所有可用ip
                    domainInfo = HttpDnsService.saveIps(domainInfo);
                }

                // Each entry is published through ResultNotifyService, and its available IPs are
                // recorded per host for the success report; a later entry with the same host
                // overwrites the earlier one.
                ResultNotifyService.getInstance().notifyDomainResult(domainInfo);
                List<String> availableIps = domainInfo.getAvailableIps();
                successMap.put(domainInfo.getHost(), availableIps);
            }
        } else {
            return null;
        }

        if (listener != null) {
            listener.requestSuccess(httpResponse.getUrl(), uniformList.toString(), httpResponse.getResponseCode(), response, successMap);
        }
        return domainInfoList;

    }

    /**
     * Single-domain lookup shared by getSingleIpByAsync and getIpListByAsync; it strips the scheme
     * and reuses the multi-domain path with a one-element list. The returned list holds the cached
     * IPs, or is empty on a miss. On a miss the listener later gets onIpsParsed and onIpParsed
     * with the IP list and its first entry, or null for both when the domain came back without
     * IPs.
     */
    private List<String> getDomainServerIpList(String domain, final SingleHttpDnsListener listener) {
        // 合法性验证
        String domainTemp = modifyDomain(domain);
        List<String> results = new ArrayList<>();
        List<String> domainList = new ArrayList<>();
        domainList.add(domainTemp);
        Map<String, DomainInfo> availableCache = getDomainAvailableCache(domainList, new MultiHttpDnsListener() {
            @Override
            public void onIpsParsed(Map<String, DomainInfo> domainInfoMap) {
                List<String> ips = new ArrayList<>();
                // Nothing is reported when the map is empty, for example when the request failed
                // and there was no cache hit.
                if (domainInfoMap != null && domainInfoMap.size() > 0) {
                    DomainInfo domainInfo = domainInfoMap.get(domainTemp);
                    if (domainInfo != null) {
                        ips = domainInfo.getAvailableIps();
                    }

                    if (listener != null) {
                        if (CollectionUtil.isEmpty(ips)) {
                            listener.onIpsParsed(null);
                            listener.onIpParsed(null);
                        } else {
                            listener.onIpsParsed(ips);
                            listener.onIpParsed(ips.get(0));
                        }
                    }
                }
            }
        });
        if (availableCache != null && availableCache.size() > 0) {
            DomainInfo domainCache = availableCache.get(domainTemp);
            if (domainCache != null) {
                results = domainCache.getAvailableIps();
            }
        }

        return results;
    }

    /**
     * Double-checked lazy creation; the constructor is private, so this is the only way to get the
     * service.
     */
    public static HttpDnsService getInstance() {
        if (instance == null) {
            synchronized (HttpDnsService.class) {
                if (instance == null) {
                    instance = new HttpDnsService();
                }
            }
        }

        return instance;
    }

    /**
     * Runs the domains through HttpDnsDomainCompositeFilter, which returns the list actually to
     * request, then requests that list. The filtered list is always passed to release afterwards,
     * even when the request throws. Exceptions are logged and swallowed, and the method returns
     * whatever domainInfoList holds: an empty list if the filter itself threw, or null if the
     * request produced nothing.
     */
    private List<DomainInfo> handlerMultiHttpDNS(List<String> domainList) {
        if (domainList == null || domainList.isEmpty()) {
            return null;
        }

        final List<String> uniformDomainList = new ArrayList<>();
        List<DomainInfo> domainInfoList = new ArrayList<>();

        try {
            final List<String> finalUniformDomainList;
            finalUniformDomainList = HttpDnsDomainCompositeFilter.getInstance().handler(domainList);

            if (CollectionUtil.isEmpty(finalUniformDomainList)) {
                return null;
            }

            try {
                domainInfoList = getDomainInfoList(finalUniformDomainList);
            } finally {
                HttpDnsDomainCompositeFilter.getInstance().release(finalUniformDomainList);
            }
        } catch (Exception e) {
            if (S.LOG.enabled) {
                AppLogger.logError(TAG + "handlerMultiHttpDNS error : " + e.getMessage());
            }
        }

        return domainInfoList;
    }

    private String modifyDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        String domainTemp = domain;
        if (domainTemp.contains(HTTP)) {
            domainTemp = domainTemp.replace(HTTP, "");
        }

        if (domainTemp.contains(HTTPS)) {
            domainTemp = domainTemp.replace(HTTPS, "");
        }
        return domainTemp;
    }

    /**
     * 保存 IP 信息
     */
    public static DomainInfo saveIps(DomainInfo domainInfo) {
        // Chooses the available addresses by the current IP stack type from ServerCacheManager:
        // IPv4 only, IPv6 only, or both merged. Any other stack type leaves the available list
        // unchanged. The method returns the same object, marked no longer pending, or null when
        // there is no host.
        if (domainInfo == null || TextUtils.isEmpty(domainInfo.getHost())) {
            return null;
        }

        // v4 or v6 or DualStack
        IpStackType currentIpStack = ServerCacheManager.getInstance().getCurrentIpStackType();
        switch (currentIpStack) {
            case NETWORK_IPV4:
                domainInfo.setAvailableIps(domainInfo.getIps());
                break;
            case NETWORK_IPV6:
                domainInfo.setAvailableIps(domainInfo.getIpv6s());
                break;
            case NETWORK_IPV4_AND_IPV6:
                // Only the exact value "ipv6" merges IPv6 first; any other value, including null,
                // merges IPv4 first.
                if (TextUtils.equals(domainInfo.getScorePrefer(), "ipv6")) {
                    domainInfo.mergeIpv6Result();
                    domainInfo.mergeIpv4Result();
                } else {
                    domainInfo.mergeIpv4Result();
                    domainInfo.mergeIpv6Result();
                }
                break;
            default:
                break;
        }

        //可用 ips 已经保存
        domainInfo.setPending(false);
        return domainInfo;
    }

    /**
     * Classifies each domain without doing any network work. Empty and blacklisted names are
     * skipped silently; missing, useless or expired cache entries go to needRequestCallback;
     * usable entries go to cacheHitCallback after an optional local DNS merge. An entry still
     * waiting for scoring goes to neither callback, so a domain already in flight is not requested
     * twice, and a repeated input domain triggers its callback once per occurrence.
     */
    public void DomainResolvePreprocessing(
            @Nullable List<String> domainList,
            @NonNull final Callback2<DomainInfo> cacheHitCallback,
            @NonNull final Callback2<String> needRequestCallback) {

        if (CollectionUtil.isEmpty(domainList)) {
            if (S.LOG.enabled) {
                AppLogger.logInfo(TAG + "getDomainDispatchEntity domainList isEmpty.");
            }
            return;
        }

        // getOptions creates defaults when none are set, so options is never null here.
        DnsOptions options = HttpDnsService.this.getOptions();
        for (String domain : domainList) {
            if (TextUtils.isEmpty(domain)) {
                if (S.LOG.enabled) {
                    AppLogger.logInfo(TAG + "getSingleIpByAsync domain :" + domain + "isEmpty.");
                }
                continue;
            }

            if (DomainCacheManager.isDomainInBlackList(domain)) {
                if (S.LOG.enabled) {
                    AppLogger.logInfo(TAG + "getSingleIpByAsync domain :" + domain + "isDomainInBlackList.");
                }
                continue;
            }

            DomainInfo domainInfo = DomainCacheManager.getDomainCache(domain);
            if (domainInfo == null || domainInfo.isUseless() || domainInfo.isCacheExpires()) {
                // 此域名缓存失效，需要发起请求
                needRequestCallback.call(domain);
            } else {
                // 判断是否待排序队列，保证相同域名只请求一次
                if (domainInfo.isWaiting()) {
                    continue;
                }

                if (options.isDomainNeedMergeLocalDNS(domain)) {
                    domainInfo.mergeLocalDNSResult();
                }
                cacheHitCallback.call(domainInfo);
            }
        }
    }

    /**
     * 清空 DNS 解析缓存，以便接口重新请求
     */
    public void clearDNSCache() {
        DomainCacheManager.clearDomainCache();
    }

    /**
     * 清空 server ip 获取缓存，以便接口重新请求
     */
    public void clearServerCache() {
        ServerCacheManager.getInstance().clearIpv4ServerAddress();
        ServerCacheManager.getInstance().clearIpv6ServerAddress();
    }

    public void detectIps(List<String> ips, DetectIpsListener listener) {
        RttScoreManager.getInstance().detectIps(ips, listener);
    }

    /**
     * The application context stored by init; null before init.
     */
    public android.content.Context getContext() {
        return context;
    }

    public Set<String> getDomainFromIp(String ip) {
        return DomainCacheManager.getDomainFromIp(ip);
    }

    /**
     * 异步获取 IP 方式 2
     *
     * @param domain   域名
     * @param listener HTTP DNS 监听
     */
    public List<String> getIpListByAsync(String domain, final SingleHttpDnsListener listener) {
        // Returns the cached IPs at once, or an empty list on a miss; fresh IPs arrive through
        // listener.
        return getDomainServerIpList(domain, listener);
    }

    /**
     * 异步 同时获取多个 IP 方式 3
     *
     * @param domainList 域名队列
     * @param listener   HTTP DNS 监听
     */
    public List<DomainInfo> getMultIpsWithAsync(List<String> domainList, final MultHttpDnsListener listener) {
        // Returns the cache hits at once, and an empty list when every domain misses. On a miss,
        // listener later receives the hits and the fresh results as one list taken from a
        // HashMap's values, so its order is not fixed.
        if (domainList == null || domainList.size() == 0) {
            return null;
        }

        List<DomainInfo> results = new ArrayList<>();
        Map<String, DomainInfo> availableCache = getDomainAvailableCache(domainList, new MultiHttpDnsListener() {
            @Override
            public void onIpsParsed(Map<String, DomainInfo> domainInfoMap) {
                if (listener != null && domainInfoMap != null && domainInfoMap.size() > 0) {
                    listener.onIpsParsed(new ArrayList<DomainInfo>(domainInfoMap.values()));
                }
            }
        });

        if (availableCache != null && availableCache.size() > 0) {
            results.addAll(new ArrayList<DomainInfo>(availableCache.values()));
        }
        return results;
    }

    /**
     * Falls back to default options lazily, so callers never get null; the default stays until
     * init or setOptions replaces it.
     */
    public DnsOptions getOptions() {
        if (options == null) {
            options = DnsOptions.Builder.createSimpler();
        }

        return options;
    }

    public RequestStatusListener getRequestStatusListener() {
        return listener;
    }

    /**
     * 异步获取 IP 方式 1
     *
     * @param domain   域名
     * @param listener HTTP DNS 监听
     */
    public String getSingleIpByAsync(String domain, final SingleHttpDnsListener listener) {
        // Returns the first cached IP, or null on a miss; the listener then receives the fresh
        // result.
        List<String> ipList = getDomainServerIpList(domain, listener);
        if (!CollectionUtil.isEmpty(ipList)) {
            return ipList.get(0);
        }

        return null;
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * Does nothing for a null context, and stores the application context rather than the given
     * one. Explicit options win; otherwise existing options are kept, with defaults as the last
     * resort. Any exception during setup is logged and leaves isSDKStart unchanged.
     */
    public void init(Context context, DnsOptions options) {
        // 不允许空
        if (context == null) {
            return;
        }

        try {
            // 切换为上下文
            this.context = context.getApplicationContext();

            // 赋值配置项
            if (options != null) {
                this.options = options;
            } else if (this.options == null) {
                this.options = DnsOptions.Builder.createSimpler();
            }

            if (S.LOG.enabled) {
                AppLogger.logInfo(TAG + "options: " + this.options.toString());
            }

            // The scoring service starts only when scoring is on and no custom sort is supplied.
            if (this.options.getCustomSort() == null && this.options.isOpenScore()) {
                // service 初始化
                ScoreSort.getInstance().init(context);
            }

            ResultNotifyService.getInstance().start();

            monitor = new NetworkMonitor();
            monitor.start(context);

            // The cache database is initialised before the delayed server-IP request below is
            // scheduled.
            DNSCacheOpenHelper dnsCacheOpenHelper = new DNSCacheOpenHelper(this.context);
            dnsCacheOpenHelper.init();

            // a. init server ips
            ThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on ThreadPool 2000 ms after init schedules it, off the caller's thread.
                    HttpDnsRequestManager.getInstance().initServerRequest();
                }
            }, 2 * 1000L);

            // Reached only when every step above completed without throwing.
            isSDKStart = true;
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG + "init, error: ", e);
        }
    }

    public boolean isSDKStart() {
        return isSDKStart;
    }

    /**
     * 刷新预解析域名
     */
    public void refreshPreDomain() {
        // Picks domains using preNetworkType and resolves them in the background. Nothing is
        // returned to the caller; the results reach others only through what getDomainInfoList
        // publishes.
        final List<String> preDomainList = DomainCacheManager.updateWhenNetworkChange(preNetworkType);

        // 后台请求这一批域名
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                handlerMultiHttpDNS(preDomainList);
            }
        });
    }

    public void removeDetectIpsListener() {
        RttScoreManager.getInstance().removeDetectIpsListener();
    }

    public void removeIpStackTypeListener() {
        HttpDnsRequestManager.getInstance().removeIpStackTypeListener();
    }

    /**
     * 移除请求状态监听
     */
    public void removeRequestStatusListener() {
        this.listener = null;
    }

    public void setDetectIpsListener(DetectIpsListener listener) {
        RttScoreManager.getInstance().setDetectIpsListener(listener);
    }

    public void setIpStackTypeListener(IpStackTypeListener listener) {
        HttpDnsRequestManager.getInstance().setIpStackTypeListener(listener);
    }

    /**
     * A null argument is ignored and keeps the current options.
     */
    public void setOptions(DnsOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    /**
     * 设置请求状态监听
     */
    public void setRequestStatusListener(RequestStatusListener listener) {
        // A null argument is ignored; removeRequestStatusListener is the way to clear it.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void stopNetworkMonitor() {
        if (monitor != null) {
            monitor.stop();
        }
    }

    /**
     * Stops the notify service and the network monitor and clears the started flag; options,
     * context and caches are kept.
     */
    public void uninit() {
        ResultNotifyService.getInstance().destroy();
        stopNetworkMonitor();

        isSDKStart = false;
    }

    /**
     * Does nothing for an empty or unchanged network type, and the first non-empty type is only
     * recorded. On a later change from type A to type B, preNetworkType becomes A, scoring for A
     * is finished, all server addresses are cleared, and a new server request is made after 500
     * ms.
     */
    public void updateCached() {
        //判断是否网络变化
        String networkType = NetworkUtil.getNetworkType();
        if (TextUtils.isEmpty(networkType)) {
            return;
        }

        if (networkType.equals(currentNetworkType)) {
            return;
        }

        if (isFirstStart) {
            isFirstStart = false;
            currentNetworkType = networkType;
            return;
        }

        DNSLog.i("networkType : " + networkType + "  preNetworkType : " + currentNetworkType);

        //当网络类型切换时，需要做如下处理：
        preNetworkType = currentNetworkType;
        currentNetworkType = networkType;

        // a.结束上次打分任务
        finishCurrentScore(preNetworkType);

        // b.清除所有 server ip 缓存
        ServerCacheManager.getInstance().clearAllServerAddress();

        // c.延时 500ms 请求 server ip
        HttpDnsRequestManager.getInstance().serverRequest(DELAY_CHANGE_NETWORK);
    }
}
