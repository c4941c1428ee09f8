/*
 * Helpers for building request URLs: they join name/value pairs into a query string and append it
 * to a URL, and pick the HTTPS or plain URL form for a path from the global NEConfig setting.
 */
package com.netease.loginapi.http.tool;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.http.impl.URSURLBuilder;
import com.netease.urs.android.http.HttpRequest;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.Strings;

import java.util.Collection;

public class HttpUtils {

    public static String appendGetURL(String url,
                                          Collection<NameValuePair> pairs) {
        String par = getURLParameter(pairs);
        if (!Strings.isEmpty(par)) {
            // Uses & when the URL already has a query part and ? otherwise; e.g. /path?k=1 plus
            // the pair m=2 gives /path?k=1&m=2.
            if (url.contains("?")) {
                url += "&" + par;
            } else {
                url += "?" + par;
            }
        }
        return url;
    }

    public static String getURL(String path) {
        return NEConfig.isUseHTTPS() ? new URSURLBuilder().getHttpsURL(path) : new URSURLBuilder().getURL(path);
    }

    /**
     * 拼装url参数
     */
    public static String getURLParameter(
            Collection<NameValuePair> parameterList) {
        if (parameterList != null) {
            String[] params = new String[parameterList.size()];
            int i = 0;
            for (NameValuePair pair : parameterList) {
                // Names and values are joined as given, in the collection's iteration order.
                params[i] = pair.getName() + "=" + pair.getValue();
                i++;
            }
            return Strings.implode("&", params);
        }
        // Null input gives null rather than an empty string.
        return null;
    }

    public static void setupParameters(HttpRequest method,
                                       String param,
                                       Object value){
        switch (method.getMethod()) {
            case GET:
                break;
            case POST:
                break;
        }
    }
}
