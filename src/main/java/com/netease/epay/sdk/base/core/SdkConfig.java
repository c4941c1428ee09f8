/*
 * Holds the SDK's request base URL and builds full request URLs from it. isPreEnv classifies the
 * environment from baseUrl. buildUrl joins a path onto the base, or onto a base given by a system
 * property, and reSetUrl restores the default base.
 */
package com.netease.epay.sdk.base.core;

import androidx.annotation.Keep;

import app.addcard.StringUtil;

import app.core.TextHelper;

public class SdkConfig {

    public static String customUrl;

    public static String baseUrl = "https://service.example/sdk_api/v1/";


    /**
     * 根据SDK请求地址判断环境：线上地址返回false，地址同时包含pre与service.example时也返回false，其余返回true
     */
    public static boolean isPreEnv() {
        boolean isOnlineUrl = "https://service.example/sdk_api/v1/".equals(baseUrl);
        if (isOnlineUrl) {
            return false;
        }

        boolean flag = baseUrl.contains("pre") && baseUrl.contains("service.example");
        return !flag;

    }

    /**
     * 拼接请求url
     * <p>
     * 路径包含sdk_api/时，用baseUrl中sdk_api/之前的部分拼接路径中自sdk_api/起的部分
     * 否则在baseUrl后面直接拼接给定路径
     */
    public static String buildUrl(String path) {
        String url = null;
        // -Ddaxue.epay.server (a base URL ending in sdk_api/v1/) points the requests at another server.
        String property = System.getProperty("daxue.epay.server");
        String baseUrl = property != null && property.length() > 0 ? property : SdkConfig.baseUrl;

        if (path.contains("sdk_api/")) {
            int endIndex = baseUrl.indexOf("sdk_api/");
            if (endIndex > 0) {
                String host = baseUrl.substring(0, endIndex);
                url = path.startsWith("sdk_api/") ? StringUtil.concat(host, path) : StringUtil.concat(host, path.substring(path.indexOf("sdk_api/")));
            }
        } else {
            url = TextHelper.concat(new StringBuilder(), baseUrl, path);
        }
        return url;
    }

    @Keep
    public static void reSetUrl() {
        baseUrl = "https://service.example/sdk_api/v1/";
    }
}
