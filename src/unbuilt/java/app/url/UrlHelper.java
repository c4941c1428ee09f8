package app.url;

import com.netease.epay.okhttp3.t_2;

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
    public static String buildUrl(t_2 request) {
        String baseUrl = request.f();
        String queryString = request.h();
        
        if (queryString != null) {
            return baseUrl + "?" + queryString;
        } else {
            return baseUrl;
        }
    }
}
