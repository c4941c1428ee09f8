/*
 * Bridges OkHttp's cookie handling to the platform WebView cookie store, so HTTP requests and web
 * pages share one set of cookies. saveFromResponse turns each OkHttp Cookie back into a Set-Cookie
 * header string and hands the strings to CookieStore, which writes them to CookieManager.
 * loadForRequest reads the CookieManager string for the request URL and parses it back into Cookie
 * objects. Both paths reach CookieManager through the same CookieStore, whose manager is created
 * on first use by either one.
 */
package app.cookie;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.url.DateFormatHolder;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import com.netease.epay.sdk.base.util.EpayLog;

import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import httputil.TimeoutUtil;

import errorlog.ErrorLogger;

public final class CookieJarImpl implements CookieJar {
    /**
     * Shared by both methods, so cookies saved from a response are the ones later read for a
     * request.
     */
    public final CookieStore cookieStore = new CookieStore();

    @TargetApi(21)
    public CookieJarImpl() {
    }

    @Override
    public final void saveFromResponse(HttpUrl url, List<Cookie> list) {
        // Collects one header string per cookie, and null entries in the list are skipped.
        ArrayList arrayList = new ArrayList();
        for (Cookie cookie : list) {
            if (cookie != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(cookie.name()).append('=').append(cookie.value());
                // Only persistent cookies get an expiry attribute, and session cookies are written
                // without one so they stay session cookies.
                if (cookie.persistent()) {
                    long expiresAt = cookie.expiresAt();
                    // A value of Long.MIN_VALUE is written as max-age=0 rather than formatted as a
                    // date.
                    if (expiresAt == Long.MIN_VALUE) {
                        sb.append("; max-age=0");
                    } else {
                        sb.append("; expires=").append(((DateFormat) DateFormatHolder.dateFormat.get()).format(new Date(expiresAt)));
                    }
                }
                // A leading dot lets a domain cookie match subdomains, while host-only cookies
                // omit domain so they stay bound to the exact host.
                if (!cookie.hostOnly()) {
                    sb.append("; domain=.").append(cookie.domain());
                }
                sb.append("; path=").append(cookie.path());
                if (cookie.secure()) {
                    sb.append("; secure");
                }
                if (cookie.httpOnly()) {
                    sb.append("; httponly");
                }
                // For example, a persistent, secure, domain cookie sid=abc on example.com with
                // path / becomes "sid=abc; expires=<date>; domain=.example.com; path=/; secure".
                arrayList.add(sb.toString());
            }
        }
        // CookieStore only acts on Set-Cookie keys, which it matches case-insensitively, so all
        // strings go under that one key.
        Map headers = Collections.singletonMap("Set-Cookie", arrayList);
        try {
            // Any exception from the store is logged and swallowed, and OkHttp carries on without
            // the cookies being saved.
            this.cookieStore.saveCookies(url.uri(), headers);
        } catch (Exception e) {
            ErrorLogger errorLogger = ErrorLogger.instance;
            StringBuilder message = new StringBuilder("Saving cookies failed for ");
            // url.resolve("/...") keeps the scheme and host but replaces the path, so the log
            // leaves out the request's path and query.
            errorLogger.log(5, message.append(url.resolve("/...")).toString(), e);
            EpayLog.error("EP0133", e);
        }
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl url) {
        Map<String, List<String>> headers;
        ArrayList arrayList = null;
        try {
            // Never true; lets the IOException handler below compile.
            if (false) {
                throw (IOException) null;
            }
            CookieStore cookieStore = this.cookieStore;
            URI uri = url.uri();
            // Creates the CookieManager on first use, the same lazy step that
            // CookieStore.saveCookies performs.
            if (cookieStore.manager == null) {
                cookieStore.manager = CookieManager.getInstance();
            }
            String cookie = cookieStore.manager.getCookie(uri.toString());
            // getCookie returns all matching cookies as one "name=value; name2=value2" string. A
            // null or empty string gives an empty map and so an empty result list.
            headers = TextUtils.isEmpty(cookie) ? Collections.emptyMap() : Collections.singletonMap("Cookie", Collections.singletonList(cookie));
        } catch (IOException e) {
            EpayLog.error("EP0134", e);
            ErrorLogger errorLogger = ErrorLogger.instance;
            StringBuilder message = new StringBuilder("Loading cookies failed for ");
            errorLogger.log(5, message.append(url.resolve("/...")).toString(), e);
            return Collections.emptyList();
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // Only Cookie and Cookie2 entries with at least one value are parsed, and here the map
            // holds at most the single Cookie entry.
            if (!(!"Cookie".equalsIgnoreCase(key) ? "Cookie2".equalsIgnoreCase(key) : true) || value.isEmpty()) {
                continue;
            }
            for (String header : value) {
                // The result list is created only once a header is present, so when no header
                // matches the method returns Collections.emptyList().
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                ArrayList arrayList2 = new ArrayList();
                int length = header.length();
                int delimiterOffset;
                // Walks the header token by token, splitting on ';' or ','. Each token's name is
                // the text before its first '=', and a token without '=' gets an empty value. For
                // "a=1;b=\"x\"" this yields the cookies a=1 and b=x.
                for (int pos = 0; pos < length; pos = delimiterOffset + 1) {
                    delimiterOffset = TimeoutUtil.delimiterOffset(header, pos, length, ";,");
                    int indexOfChar = TimeoutUtil.indexOfChar(header, pos, delimiterOffset, '=');
                    String name = TimeoutUtil.substring(header, pos, indexOfChar);
                    // Names starting with $ are skipped rather than turned into cookies.
                    if (!name.startsWith("$")) {
                        String cookieValue = indexOfChar < delimiterOffset ? TimeoutUtil.substring(header, indexOfChar + 1, delimiterOffset) : "";
                        // One pair of surrounding double quotes is stripped from the value.
                        if (cookieValue.startsWith("\"") && cookieValue.endsWith("\"")) {
                            cookieValue = cookieValue.substring(1, cookieValue.length() - 1);
                        }
                        Cookie.Builder cookieBuilder = new Cookie.Builder();
                        // Any exception thrown in this loop is not caught here and reaches the
                        // caller, because the try above covers only the cookie lookup.
                        if (!name.trim().equals(name)) {
                            throw new IllegalArgumentException("name is not trimmed");
                        }
                        cookieBuilder.name(name);
                        if (cookieValue == null) {
                            throw new NullPointerException("value == null");
                        }
                        if (!cookieValue.trim().equals(cookieValue)) {
                            throw new IllegalArgumentException("value is not trimmed");
                        }
                        cookieBuilder.value(cookieValue);
                        // The Cookie header carries only names and values, so each cookie is given
                        // the request's canonicalized host as its domain. If canonicalizeHost
                        // returns null, the method throws.
                        String domain = url.host();
                        if (domain == null) {
                            throw new NullPointerException("domain == null");
                        }
                        String canonicalDomain = TimeoutUtil.canonicalizeHost(domain);
                        if (canonicalDomain == null) {
                            throw new IllegalArgumentException("unexpected domain: ".concat(domain));
                        }
                        cookieBuilder.domain(canonicalDomain);
                        arrayList2.add(cookieBuilder.build());
                    }
                }
                arrayList.addAll(arrayList2);
            }
        }
        // The returned list is unmodifiable in both cases.
        return arrayList != null ? Collections.unmodifiableList(arrayList) : Collections.emptyList();
    }
}
