/*
 * Builds URLs and headers for the server-list request and the domain-resolution request, and runs
 * them. The server-list URL is HTTPS to the cache's default address for the chosen stack, plus a
 * fixed path. A domain request joins the task's domains into one comma-separated query and sends
 * it to an address the cache picks from those the task has not yet used. If the first try returns
 * nothing, it asks for another address and tries once more. If both tries fail, it runs the freeze
 * checks that can move dual-stack lookups off IPv6.
 */
package com.netease.httpdns.request;

import app.core.StringUtils;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.cache.ServerCacheManager;
import com.netease.httpdns.http.FreezeManager;
import com.netease.httpdns.http.HttpUtil;
import com.netease.httpdns.http.RequestManager;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.module.IpStackType;
import com.netease.httpdns.module.NAHttpEntity;
import com.netease.httpdns.util.S;

import java.util.List;
import java.util.Map;

import app.log.AppLogger;

/**
 * http请求url工具类
 */
public class HttpDnsRequestUtil {
    private static final String TAG = "[HttpDnsRequestUtil]";

    private static final String HTTPS = "https://";
    private static final String V = "/httpdns/v2/s";
    private static final String D_DOMAIN = "/httpdns/v2/d?domain=";
    private static final String SCOPE = "&scope=";

    private static final String X_OS_TYPE = "X-OS-TYPE";
    private static final String X_OS_TYPE_VALUE = "android";

    private static final String X_SESSION_ID = "X-SESSION-ID";
    private static final String SESSION_ERROR = "getSessionError";

    private static final String GZIP = "gzip";
    private static final String ACCEPT_ENCODING = "Accept-Encoding";

    private static final String X_SDK_VERSION = "X-SDK-VERSION";
    private static final String SDK_VERSION = "1.4.1.1";

    private static final String HTTP = "http://";
    private static final String VERSION = "?v=";
    private static final String FREE = "&free=on";

    // 生成同步server请求解析url
    private static String getDnsServerListUrl(boolean ipv6Request) {
        // No default address means no URL, and executeServerRequest then returns null without a
        // request.
        String defaultRequestUrl = ServerCacheManager.getInstance().getDefaultRequestUrl(ipv6Request);
        if (TextUtils.isEmpty(defaultRequestUrl)) {
            return null;
        }

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(HTTPS).append(defaultRequestUrl).append(V);
        return resultUrl.toString();
    }

    // 合并域名
    private static String getTotalDomainString(List<String> domainList) {
        if (domainList == null || domainList.isEmpty()) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < domainList.size(); i++) {
            String domain = domainList.get(i);
            stringBuilder.append(modifyDomain(domain));
            stringBuilder.append(",");
        }

        String totalDomain = stringBuilder.toString();
        if (TextUtils.isEmpty(totalDomain)) {
            return null;
        }

        // The list is non-empty, so at least one comma was appended, and dropping the last
        // character removes the trailing one: "a.com,b.com".
        totalDomain = totalDomain.substring(0, totalDomain.length() - 1);
        return totalDomain;
    }

    //域名处理
    private static String modifyDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        if (domain.contains(HTTP)) {
            domain = domain.replace(HTTP, "");
        }

        if (domain.contains(HTTPS)) {
            domain = domain.replace(HTTPS, "");
        }

        return domain;
    }

    /**
     * 获取域名解析地址
     */
    private static String getDomainRequestServerAddress(DomainRequestTask domainRequestTask) {
        if (domainRequestTask == null) {
            return null;
        }

        String totalDomainString = getTotalDomainString(domainRequestTask.getDomains());
        if (TextUtils.isEmpty(totalDomainString)) {
            return null;
        }

        StringBuilder resultUrl = new StringBuilder(HTTPS);
        // The cache gets the addresses this task already tried, so a retry can get a different
        // one. Recording the chosen address before the request makes the next call skip it.
        String currentIP = ServerCacheManager.getInstance().getRequestUrl(domainRequestTask.isIpv6Request(), domainRequestTask.getUsedServerList());
        if (TextUtils.isEmpty(currentIP)) {
            // 优选IP为空，不再发起请求
            return null;
        }
        domainRequestTask.addUsedServerAddress(currentIP);

        resultUrl.append(currentIP);
        resultUrl.append(D_DOMAIN);
        resultUrl.append(totalDomainString);
        // When scope is enabled, the parameter is appended with no value.
        if (HttpDnsService.getInstance().getOptions().isOpenScope()) {
            resultUrl.append(SCOPE);
        }
        return resultUrl.toString();
    }

    private static Map<String, String> getGenericDnsRequestHeader() {
        // Every request sends gzip encoding, the SDK version, the OS type, and a fixed Host
        // header, whatever address the URL names.
        Map<String, String> extraRequestHeader = StringUtils.toMap(ACCEPT_ENCODING, GZIP, X_SDK_VERSION, SDK_VERSION);
        extraRequestHeader.put(X_OS_TYPE, X_OS_TYPE_VALUE);
        extraRequestHeader.put("Host", "httpdns.dns-service.example");
        return extraRequestHeader;
    }

    // 执行server请求
    public static NAHttpEntity executeServerRequest(boolean ipv6, RequestStatusListener statusListener) {
        String requestUrl = getDnsServerListUrl(ipv6);
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }

        // Server-list requests go straight through HttpUtil, unlike domain requests, which go
        // through RequestManager.
        return HttpUtil.httpRequestWithGet(requestUrl, getGenericDnsRequestHeader(), statusListener);
    }

    // 执行域名解析请求
    public static NAHttpEntity executeDomainRequest(final DomainRequestTask domainRequestTask) {
        if (domainRequestTask == null) {
            if (S.LOG.enabled) {
                AppLogger.logInfo(TAG + "getDomainResult, domainRequestTask is null !");
            }
            return null;
        }

        String requestUrl = getDomainRequestServerAddress(domainRequestTask);
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        NAHttpEntity httpEntity = RequestManager.getInstance().executeRequest(requestUrl, getDNSResolveRequestHeader(), domainRequestTask.getListener());
        // Retry: the first address is now in the used list, so this call asks the cache for
        // another one.
        if (httpEntity == null) {
            requestUrl = getDomainRequestServerAddress(domainRequestTask);
            httpEntity = RequestManager.getInstance().executeRequest(requestUrl, getDNSResolveRequestHeader(), domainRequestTask.getListener());
        }
        // Reached only when both tries returned null.
        if (httpEntity == null) {
            triggerDowngrade();
        }
        return httpEntity;
    }

    private static void triggerDowngrade() {
        long currentTime = System.currentTimeMillis();
        // Check 100 runs only on dual stack with IPv6 preferred and not yet downgraded. Check 101
        // runs after every double failure, with the same timestamp.
        if (ServerCacheManager.getInstance().getCurrentIpStackType() == IpStackType.NETWORK_IPV4_AND_IPV6 && ServerCacheManager.getInstance().isIpv6Prefer()) {
            if (!FreezeManager.getInstance().isDowngrade()) {
                FreezeManager.getInstance().judgeFreeze(currentTime, 100);
            }
        }
        FreezeManager.getInstance().judgeFreeze(currentTime, 101);
    }

    /**
     * Domain lookups reuse the generic header set unchanged.
     */
    private static Map<String, String> getDNSResolveRequestHeader() {
        return getGenericDnsRequestHeader();
    }
}
