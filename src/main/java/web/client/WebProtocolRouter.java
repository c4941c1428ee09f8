package web.client;

import android.text.TextUtils;

import com.netease.sdk.view.NTESWebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeEventHandler;
import bridge.BridgeHandler;

import oblaza.HandlerRegistry;
import oblaza.SchemeTransfer;
import oblaza.StringCipher;

/**
 * 对接scheme协议，并进行分发
 */
public final class WebProtocolRouter implements UrlInterceptor {
    public String currentDomain;
    public boolean ready;
    /** Set once the host engine was told the page started. */
    public boolean engineReady;
    /**
     * Gates the scheme lookup stage; when false, that stage only logs an error and the URL goes on
     * to the registry.
     */
    public boolean supportedDomain;
    public final StringCipher domainRouter;
    // 注册的业务监听器
    public final HandlerRegistry protocolRegistry;
    // responsible for transferring special protocols to web
    public final SchemeTransfer transferRouter;
    /**
     * Final stage; it receives every URL that the earlier stages did not handle.
     */
    public final UrlInterceptor nextInterceptor;

    public WebProtocolRouter(IntentUrlHandler intentUrlHandler) {
        nextInterceptor = intentUrlHandler;
        currentDomain = "";
        ready = true;
        supportedDomain = true;
        domainRouter = new StringCipher();
        protocolRegistry = new HandlerRegistry();
        transferRouter = new SchemeTransfer();
    }

    /**
     * @param webView the {@link NTESWebView}.
     * @param url     the url.
     * @return true表示已处理，进行拦截
     */
    @Override
    public final boolean shouldIntercept(NTESWebView webView, String url) {
        /* 1. transfer协议，只有这一步使用解码后的url **/
        String decodedUrl = url;
        try {
            // If decoding fails, the raw url is used. Only the transfer stage sees the decoded
            // text; later stages use the raw url.
            decodedUrl = URLDecoder.decode(url, "utf-8");
        } catch (Exception e1) {
            // url解析异常
        }
        boolean requestAsSession = supportedDomain;
        boolean urlHandled;
        if (!TextUtils.isEmpty(decodedUrl) && decodedUrl.startsWith("transfer://")) {
            // This runs before the payload is parsed, so it fires for every transfer URL,
            // including one whose JSON is invalid.
            webView.evaluateScript("javascript:handleConfirmFromNative()");
            String payload = decodedUrl.replace("transfer://", "");
            int slashIndex = payload.indexOf("/");
            String nameSpace;
            if (slashIndex != -1) {
                nameSpace = payload.substring(0, slashIndex);
                payload = payload.substring(slashIndex + 1);
                Logger2.i("OblaZaKitTransfer", NTESWebView.describeSession(webView) + " nameSpace: " + nameSpace);
            } else {
                nameSpace = "";
            }
            try {
                JSONArray actions = new JSONArray(payload);
                // Each non-null action overwrites urlHandled, so only the last one decides. For
                // actions [a returns true, b returns false] the result is false, and an empty
                // array also gives false.
                urlHandled = false;
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.optJSONObject(i);
                    if (action != null) {
                        String name = action.optString("name");
                        String params = action.optString("params");
                        String callbackId = action.optString("callbackId");
                        urlHandled = transferRouter.handleCall(webView, name, action.optString("responseId"), nameSpace, params, callbackId, action.optString("result"), requestAsSession);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A malformed JSON array counts as not handled, and the URL falls through to the
                // later stages.
                urlHandled = false;
            }
        } else {
            urlHandled = false;
        }
        if (urlHandled) {
            return true;
        }
        /* 2. 定制域名 **/
        if (supportedDomain) {
            int schemeEnd = url.indexOf("://");
            boolean domainHandled;
            // A value of 0 or less covers both a missing "://" and a URL that starts with it;
            // neither gets a scheme lookup.
            if (schemeEnd <= 0) {
                domainHandled = false;
            } else {
                String scheme = url.substring(0, schemeEnd) + "://";
                String[] segments = url.replace(scheme, "").split("/");
                if (segments.length > 0) {
                    String host = segments[0];
                    if (segments.length > 1) {
                        String path = segments[1];
                    }
                }
                HashMap handlers = domainRouter.handlers;
                BridgeHandler handler;
                if (handlers != null) {
                    handler = (BridgeHandler) handlers.get(scheme);
                } else {
                    handler = null;
                }
                // A null map, or a scheme with no entry, leaves the URL to the registry stage.
                domainHandled = handler == null ? false : handler.handle();
            }
            if (domainHandled) {
                return true;
            }
        } else {
            Logger2.e("ProtocolDecorator", NTESWebView.describeSession(webView) + " unsupported domain!");
        }
        /* 3. 监听注册的业务url **/
        boolean registryHandled = false;
        // Handlers are tried in iteration order; null entries are skipped, and the first one that
        // returns true stops the loop.
        Iterator<BridgeHandler> iterator = protocolRegistry.handlers.iterator();
        while (iterator.hasNext()) {
            BridgeHandler handler = iterator.next();
            if (handler != null && handler.handle()) {
                registryHandled = true;
                break;
            }
        }
        if (registryHandled) {
            return true;
        }
        /* 4. Intent协议捕获及处理 **/
        return nextInterceptor.shouldIntercept(webView, url);
    }

    /**
     * An empty protocol registers nothing, and an empty namespace becomes "common", so protocol
     * "pay" is stored under "common/pay". The bare protocol, plus any aliases from an
     * AliasProvider callback, is added to the callbackIds set.
     */
    public final void registerHandler(String protocol, String namespace, BridgeEventHandler callback) {
        SchemeTransfer transfer = transferRouter;
        if (!TextUtils.isEmpty(protocol)) {
            String space = TextUtils.isEmpty(namespace) ? "common" : namespace;
            transfer.pendingCallbacks.put(space + "/" + protocol, callback);
            Set names = transfer.callbackIds;
            names.add(protocol);
            if (callback instanceof BridgeEventHandler.AliasProvider) {
                Set<String> aliases = ((BridgeEventHandler.AliasProvider) callback).aliases();
                if (aliases != null && aliases.size() > 0) {
                    names.addAll(aliases);
                }
            }
        }
        // Runs whether or not anything was registered, including for an empty protocol.
        ready = true;
    }
}
