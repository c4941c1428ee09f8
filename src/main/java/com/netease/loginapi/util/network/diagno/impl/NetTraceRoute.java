/*
 * Builds a hop list by sending one ping per TTL, from 1 up to 30, and parsing each output. Each
 * line is the TTL, a tab, then the named sender, or "*" when none is named. The loop stops once an
 * output contains a reply from the target. Only a reached target hands the text to the listener;
 * otherwise the listener gets a failure and the partial trace is dropped.
 */
package com.netease.loginapi.util.network.diagno.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute by ping with a growing TTL (no traceroute command on a phone): each hop is the address
 * that answers "time to live exceeded", until the target itself answers. Runs on the caller's thread.
 */
public final class NetTraceRoute {
    private static final int MAX_HOPS = 30;
    /**
     * Captures the text after "from" up to whitespace or a colon, so "64 bytes from host:
     * icmp_seq=1" yields host.
     */
    private static final Pattern FROM = Pattern.compile("(?i)from ([^\\s:]+)");
    private static final Pattern REACHED = Pattern.compile("bytes from");
    private static final NetTraceRoute INSTANCE = new NetTraceRoute();

    public interface TraceRouteListener {
        void onTraceSuccess(String traceRouteStr);

        void onTraceFailed();
    }

    public static NetTraceRoute getInstance() {
        return INSTANCE;
    }

    public void startTraceRoute(String target, TraceRouteListener listener) {
        StringBuilder trace = new StringBuilder();
        boolean reached = false;
        for (int ttl = 1; ttl <= MAX_HOPS && !reached; ttl++) {
            // One packet with a one-second wait at each TTL, so a trace that never reaches the
            // target can block for about 30 seconds or more.
            String out = NetPing.exec("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), target);
            Matcher m = FROM.matcher(out);
            trace.append(ttl).append('\t').append(m.find() ? m.group(1) : "*").append('\n');
            reached = REACHED.matcher(out).find();
        }
        if (reached) {
            listener.onTraceSuccess(trace.toString());
        } else {
            listener.onTraceFailed();
        }
    }
}
