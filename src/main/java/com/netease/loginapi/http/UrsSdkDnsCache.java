/*
 * Keeps an in-memory, per-host cache of resolved IPs that expire one minute after they were
 * recorded, measured on the elapsed-realtime clock, next to a separate first-write-wins map of IPs
 * from HTTPDNS. recordIp refreshes an entry only once it has expired and remembers that host as
 * the last one recorded. getIp, getLastIp and allSupportIps read the cache, and invalidIp clears
 * an entry's ip so isValid rejects it.
 */
package com.netease.loginapi.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.loginapi.jsbridge.Base64;
import com.netease.loginapi.util.Commons;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class UrsSdkDnsCache {

	public static class Cache {
		public String hostname;
		public String ip;
		private long recordTime;

		public Cache(String hostname, String ip) {
			this.hostname = hostname;
			update(ip);
		}

		public boolean isValid(long expiration) {
			// Valid only with a non-empty ip and an age within expiration; e.g. recorded at 10,000
			// ms and checked at 70,000 ms with a 60,000 ms expiration, the age is exactly 60,000
			// and still counts as valid.
			return !TextUtils.isEmpty(ip) && SystemClock.elapsedRealtime() - recordTime <= expiration;
		}

		public void update(String ip) {
			// An empty ip leaves both the old ip and its timestamp untouched.
			if (!TextUtils.isEmpty(ip)) {
				this.ip = ip;
				recordTime = SystemClock.elapsedRealtime();
			}
		}

		public void inValid() {
			ip = EMPTY_IP;
		}
	}

	private static final String EMPTY_IP = "";

	public static final String DEFAULT_IP = getUrsIp();

	/**
	 * 默认ip经过Base64编码，解码失败时返回空串
	 */
	public static String getUrsIp() {
		try {
			return new String(Base64.decode(""));
		} catch (Throwable e) {
			return EMPTY_IP;
		}
	}

	private static final long DEFAULT_EXPIRATION = TimeUnit.MINUTES.toMillis(1);

	private static ConcurrentHashMap<String, Cache> sDnsCache = new ConcurrentHashMap<String, Cache>();
	private static ConcurrentHashMap<String, String> dictHTTPDNSIps = new ConcurrentHashMap<String, String>();

	public static boolean isURSRequest(String host) {
		return Commons.inArray(host, new String[]{"sdk.login.example", "sdk-v6.login.example", "sdk2.login.example"});
	}

	/**
	 * 记录httpDNS解析得到的ip，已记录的host不覆盖
	 */
	public static void recordHTTPDNSIp(String host, String ip) {
		dictHTTPDNSIps.putIfAbsent(host, ip);
	}

	private static String lastHost;

	public static void recordIp(String host, String ip) {
		if (TextUtils.isEmpty(ip)) {
			return;
		}
		Cache c = getCache(host);
		if (!c.isValid(DEFAULT_EXPIRATION)) {
			c.update(TextUtils.isEmpty(ip) ? Commons.getHostIP(host, 500L) : ip);
			synchronized (UrsSdkDnsCache.class) {
				lastHost = host;
			}
		}
	}

	private static Cache getCache(String host) {
		// putIfAbsent followed by get keeps a single Cache per host even when threads race; a
		// losing thread's new Cache is discarded.
		sDnsCache.putIfAbsent(host, new Cache(host, EMPTY_IP));
		return sDnsCache.get(host);
	}

	public static String getIp(String host) {
		Cache c = getCache(host);
		return c.isValid(DEFAULT_EXPIRATION) ? c.ip : EMPTY_IP;
	}

	public static Cache getLastIp() {
		if (TextUtils.isEmpty(lastHost)) {
			return null;
		}
		synchronized (UrsSdkDnsCache.class) {
			return getCache(lastHost);
		}
	}

	public static void invalidIp(String host) {
		if (TextUtils.isEmpty(host)) {
			return ;
		}
		getCache(host).inValid();
	}

	public static Collection<String> allSupportIps() {
		HashSet<String> list = new HashSet<String>(12);
		// The set drops duplicates, and DEFAULT_IP is added whatever state the cache entries are
		// in.
		list.add(DEFAULT_IP);
		for (Cache c : sDnsCache.values()) {
			if (c.isValid(DEFAULT_EXPIRATION)) {
				list.add(c.ip);
			}
		}
		return list;
	}

	public static Collection<String> allHTTPDNSIps() {
		return dictHTTPDNSIps.values();
	}
}
