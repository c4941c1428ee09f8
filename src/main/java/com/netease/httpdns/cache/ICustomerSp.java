package com.netease.httpdns.cache;

/**
 * A caller's own key-value store (DnsOptions.setCustomerSharedPreference, deprecated; nothing reads it).
 */
public interface ICustomerSp {
}
