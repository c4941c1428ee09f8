/*
 * Lists which IP stacks reach the HTTP-DNS servers, each with an integer code.
 */
package com.netease.httpdns.module;

/**
 * Which IP stacks the current network reaches the HTTP-DNS servers over.
 */
public enum IpStackType {
    NETWORK_NONE(0), NETWORK_IPV4(1), NETWORK_IPV6(2), NETWORK_IPV4_AND_IPV6(3);

    private final int code;

    IpStackType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code falls back to NETWORK_NONE. For example, parse(3) gives
     * NETWORK_IPV4_AND_IPV6 and parse(7) gives NETWORK_NONE.
     */
    public static IpStackType parse(int code) {
        for (IpStackType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NETWORK_NONE;
    }
}
