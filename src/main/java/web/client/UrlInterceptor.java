package web.client;

import com.netease.sdk.view.NTESWebView;

/**
 * 实现对于页面请求的特殊处理
 */
public interface UrlInterceptor {
    /**
     * @return true表示已处理，进行拦截
     */
    boolean shouldIntercept(NTESWebView webView, String url);
}
