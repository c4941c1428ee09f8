/*
 * Lets a caller order a domain's IP list, with the best IP first.
 */
package com.netease.httpdns.listener;

import java.util.List;

/**
 * Orders the IPs of a domain, best first (DnsOptions.setSort; ScoreSort is the built-in one).
 */
public interface ISort {
    List<String> sort(List<String> ipList);
}
