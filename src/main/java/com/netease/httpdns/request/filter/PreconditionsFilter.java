/*
 * Gates the whole chain: it returns null without calling later handlers unless the service has
 * started, the server request has succeeded, the network is not weak and resolving is not frozen.
 * When all four hold, the domain list passes on unchanged.
 */
package com.netease.httpdns.request.filter;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.http.FreezeManager;
import com.netease.httpdns.request.HttpDnsRequestManager;
import com.netease.httpdns.request.filter.chainhandler.IChainHandler;
import com.netease.httpdns.util.S;
import com.netease.httpdns.util.NetworkUtil;

import java.util.List;

import app.log.AppLogger;

/**
 * 域名请求过滤器-->判断解析条件是否具备
 *
 */
public class PreconditionsFilter implements IDomainFilterHandler {

    @Override
    public List<String> handler(IChainHandler.Chain<List<String>, List<String>> chain) throws Exception {
        // The checks run in this order, and the first one that fails decides which reason is
        // logged. The result is null rather than an empty list, so callers must handle null.
        if (!HttpDnsService.getInstance().isSDKStart()) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("[HttpDnsService]handlerMultiHttpDNS, sdk还未初始化。");
            }
            return null;
        }

        if (!HttpDnsRequestManager.getInstance().isServerRequestSuccess()) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("[PreconditionsFilter]handler, /s 未成功。");
            }
            return null;
        }

        if (NetworkUtil.isWeakNetwork()) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("[PreconditionsFilter]handler, 当前处于弱网。");
            }
            return null;
        }

        if (FreezeManager.getInstance().isHttpDnsFrozen()) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("[PreconditionsFilter]handler, 当前处于冻结状态。");
            }
            return null;
        }


        return chain.proceed(chain.handlerObj());
    }

    @Override
    public void release(List<String> requestDomains) throws Exception {
        // nothing
    }
}
