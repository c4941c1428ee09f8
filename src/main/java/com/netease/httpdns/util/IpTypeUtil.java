/*
 * Tells IPv4 and IPv6 literals apart from host names using regular expressions.
 */
package com.netease.httpdns.util;

import java.util.regex.Pattern;

public class IpTypeUtil {
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIpv4(String value) {
        return value != null && IPV4.matcher(value).matches();
    }

    /** An IPv6 literal: hex groups and colons only, with at least two colons. */
    public static boolean isIpv6(String value) {
        if (value == null || value.indexOf(':') == value.lastIndexOf(':')) {
            return false;
        }
        return value.matches("^[0-9a-fA-F:]+(\\.[0-9.]+)?$");
    }
}
