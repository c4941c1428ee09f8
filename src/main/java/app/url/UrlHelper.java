/*
 * Joins an HttpUrl's encoded path and encoded query, leaving out the scheme and host.
 */
package app.url;

import okhttp3.HttpUrl;

/**
 * URL构建工具
 */
public final class UrlHelper {

    /**
     * 构建完整URL
     * 如果有参数，返回 url?query；否则返回 url
     * 
     * @param request 提供路径与查询串的对象
     * @return 完整URL字符串
     */
    public static String buildUrl(HttpUrl request) {
        String baseUrl = request.encodedPath();
        String queryString = request.encodedQuery();
        
        // Path /a with query x=1 gives /a?x=1, and a null query returns /a alone.
        if (queryString != null) {
            return baseUrl + "?" + queryString;
        } else {
            return baseUrl;
        }
    }
}
