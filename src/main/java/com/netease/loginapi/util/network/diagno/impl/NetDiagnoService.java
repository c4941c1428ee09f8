/*
 * Performs one diagnosis for DiagnoTask. Depending on the request type it runs a ping, a
 * traceroute, a name-server query, or all three in sequence. It fills a NetDiagnoResult with start
 * and end times and item details, and grades ping output as "Good" or "Bad". It is a single
 * instance backed by a holder class. getTraceroute writes its result to the tracerouteResult field
 * and diagno reads it back, so calls rely on the single worker thread to run one at a time.
 */
package com.netease.loginapi.util.network.diagno.impl;

import android.text.TextUtils;
import android.util.Log;

import com.netease.loginapi.util.network.diagno.DiagnoInfo;
import com.netease.loginapi.util.network.diagno.DiagnoseItem;
import com.netease.loginapi.util.network.diagno.NetDiagno;
import com.netease.loginapi.util.network.diagno.NetDiagnoResult;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetDiagnoService {

    private static NetDiagnoService instance;

    /**
     * Returned as ping or traceroute output when checkNetwork fails. diagno skips grading when the
     * ping output equals this text.
     */
    private static final String NETWORK_ACCESS_DENIED = "network access is not allow by client\uff0cmaybe wifi only or free data user \uff01";

    private static final String NETWORK_STATUS_GOOD = "Good";
    private static final String NETWORK_STATUS_BAD = "Bad";

    // 网络丢包率阈值 正常情况丢包率在0
    private static final int NETWORK_LOSS_RATE_THRESHOLD = 0;
    // 网络延迟阈值 单位ms
    private static final double NETWORK_DELAY_THRESHOLD = 50d;
    // 网络抖动阈值 单位ms
    private static final double NETWORK_MDEV_THRESHOLD = 15d;
    // 网络ttl阈值
    private static final int NETWORK_TTL_THRESHOLD = 45;

    private static final int PING_COUNT = 10;

    /**
     * Matches the ping summary line. Group 2 is the average round-trip time and group 4 is the
     * mean deviation, both in ms; for example "rtt min/avg/max/mdev = 1.2/60.5/80.0/20.1 ms" gives
     * 60.5 and 20.1.
     */
    private static final Pattern PING_RTT_RESULT_PATTERN = Pattern.compile("rtt min/avg/max/mdev = (.+)/(.+)/(.+)/(.+) ms");

    private static final Pattern PING_LOSS_RATE_RESULT_PATTERN = Pattern.compile("received, (\\d+)% packet loss,");

    private static final Pattern PING_TTL_RESULT_PATTERN = Pattern.compile("ttl=(\\d+) ");

    private String tracerouteResult;


    /**
     * Starts from "Good" and switches to "Bad" on any of three tests. The first fails when the
     * average delay is over 50 ms and the deviation is over 15 ms. The second fails on any packet
     * loss above 0%. The third fails when the first reported ttl is below 45. A missing field
     * stays 0, so output without a ttl grades "Bad". Example: avg 60, mdev 10, 0% loss and ttl=52
     * gives "Good"; the same with ttl=40 gives "Bad".
     */
    private static String extractPingResult(String result) {

        Matcher matcher = PING_RTT_RESULT_PATTERN.matcher(result);

        double delayTime = 0;
        double mdev = 0;
        if (matcher.find()) {
            String avgDelayTime = matcher.group(2);
            delayTime = Double.valueOf(avgDelayTime).doubleValue();
            String mdevStr = matcher.group(4);
            mdev = Double.valueOf(mdevStr).doubleValue();
        }

        String resultStatus = NETWORK_STATUS_GOOD;

        // Both conditions must hold, so high delay with low jitter, such as avg 80 and mdev 5,
        // does not fail this test by itself.
        if (delayTime > NETWORK_DELAY_THRESHOLD && mdev > NETWORK_MDEV_THRESHOLD) {
            resultStatus = NETWORK_STATUS_BAD;
        }

        Matcher lossRateMatcher = PING_LOSS_RATE_RESULT_PATTERN.matcher(result);
        int lossRate = 0;
        if (lossRateMatcher.find()) {
            String lossRateStr = lossRateMatcher.group(1);
            lossRate = Integer.valueOf(lossRateStr).intValue();
        }

        if (lossRate > NETWORK_LOSS_RATE_THRESHOLD) {
            resultStatus = NETWORK_STATUS_BAD;
        }

        // find stops at the first "ttl=N " occurrence, so only the first reply line's ttl is
        // graded.
        Matcher ttlMatcher = PING_TTL_RESULT_PATTERN.matcher(result);
        int ttl = 0;
        if (ttlMatcher.find()) {
            String ttlStr = ttlMatcher.group(1);
            ttl = Integer.valueOf(ttlStr).intValue();
        }

        if (ttl < NETWORK_TTL_THRESHOLD) {
            resultStatus = NETWORK_STATUS_BAD;
        }

        return resultStatus;
    }

    /**
     * The instance is copied lazily from HolderClass, whose static field is created when that
     * class is first loaded.
     */
    public static NetDiagnoService getInstance() {
        if (instance == null) {
            instance = HolderClass.instance;
        }
        return instance;
    }

    /**
     * 返回NsInfo的信息
     *
     * @return NsInfo信息
     */
    private String getNsInfo() {
        // Never throws: an IOException or any other exception becomes a "can't get nsInfo" message
        // that is stored in the result.
        String nsInfo;
        try {
            nsInfo = NetDiagno.getNsInfo();
        } catch (IOException e) {
            nsInfo = "can't get nsInfo: " + e.getMessage();
        } catch (Exception e) {
            nsInfo = "can't get nsInfo, client network limited : " + e.getMessage();
        }
        return nsInfo;
    }

    /**
     * 使用java中ping的方式进行ping命令
     * @param target 被Ping的host
     * @return ping结果
     */
    private static String getPingResultUseJava(String target) {
        if (!NetDiagno.checkNetwork()) {
            return NETWORK_ACCESS_DENIED;
        }
        String result = NetPing.execPing(new NetPing.PingTask(target, PING_COUNT));
        // Uses lookarounds to match the text between "from " and ": icmp_seq=1 ttl=", which is the
        // address of the first reply.
        Pattern pattern = Pattern.compile("(?<=" + "from " + ").*(?=" + ": icmp_seq=1 ttl=" + ")");
        Matcher m = pattern.matcher(result);
        // Only empty ping output gets "unknown host or network error\n"; an empty string cannot
        // match the pattern anyway. Any non-empty output is returned unchanged.
        return !m.find() && result.length() == 0 ? result + "unknown host or network error\n" : result;
    }

    /**
     * 进行traceroute诊断
     * @param target host
     */
    private void getTraceroute(String target) {
        if (!NetDiagno.checkNetwork()) {
            tracerouteResult = NETWORK_ACCESS_DENIED;
            return;
        }


        // A new listener is used for each run. Its result is read as soon as startTraceRoute
        // returns, so only callbacks delivered before that point are reflected.
        TracerouteListener tracerouteListener = new TracerouteListener();
        NetTraceRoute.getInstance().startTraceRoute(target, tracerouteListener);
        tracerouteResult = tracerouteListener.getTraceResult();
        Log.d("NetDiagnoService", "tracerouteResult = " + tracerouteResult);
    }

    /**
     * traceroute的监听结果处理
     */
    public static class TracerouteListener implements NetTraceRoute.TraceRouteListener {
        private String mResult;
        private boolean mIsSuccess = false;

        public TracerouteListener() {
        }

        private String formatSuccessResult() {
            return mResult;
        }

        private String formatFailedResult() {
            return "";
        }

        public boolean checkResult() {
            return !TextUtils.isEmpty(mResult);
        }

        /**
         * Appends an end marker chosen by whether mResult is non-empty. A successful trace "X"
         * yields "Xtraceroute_end_success". A failure yields just "traceroute_end_failed", and so
         * does a success with an empty string.
         */
        public String getTraceResult() {
            String result;
            if (mIsSuccess) {
                result = formatSuccessResult();
            } else {
                result = formatFailedResult();
            }
            if (checkResult()) {
                result += "traceroute_end_success";
            } else {
                result += "traceroute_end_failed";
            }
            return result;
        }

        @Override
        public void onTraceFailed() {
            Log.d("NetTraceRoute", "onTraceFailed: ");
            mIsSuccess = false;
        }

        @Override
        public void onTraceSuccess(String traceRouteStr) {
            Log.d("NetTraceRoute", "onTraceSuccess: " + traceRouteStr);
            mResult = traceRouteStr;
            mIsSuccess = true;
        }
    }


    /**
     * 进行网络诊断操作
     * @param diagnoInfo 网络诊断item信息，包括是domain或者是ip，是否是自动诊断，诊断原因，网络诊断的目标target
     */
    public NetDiagnoResult diagno(DiagnoInfo diagnoInfo) {
        String pingResult = "";
        String traceRouteResult = "";
        String nsInfo = "";
        // Resets the shared field so that a non-traceroute run, or a traceroute that returns
        // early, does not report the previous run's trace.
        tracerouteResult = "";

        DiagnoseItem item = diagnoInfo.getItem();
        // A null item produces a null result; DiagnoTask still passes it to the listener.
        if (item == null) {
            return null;
        }
        NetDiagnoResult result = new NetDiagnoResult();
        result.setDiagnoseStart(System.currentTimeMillis());
        result.setDomain(item.getDomain());
        result.setNetEnvironment(diagnoInfo.netEnvironment);
        result.setDiagnoseReason(diagnoInfo.reason);
        result.setDiagnoseIp(item.getDiagnoseIp());
        result.setProxy(item.isNetworkFrameProxy());

        // NETDIAGNO falls into the default branch, which runs traceroute, then ping, then the
        // name-server query in order, so its end time covers all three.
        switch (diagnoInfo.type) {
            case PING:
                pingResult = getPingResultUseJava(item.getDiagnoTarget());
                break;
            case TRACEROUTE:
                getTraceroute(item.getDiagnoTarget());
                traceRouteResult = tracerouteResult;
                break;
            case NSINFO:
                nsInfo = getNsInfo();
                break;
            default:
                getTraceroute(item.getDiagnoTarget());
                traceRouteResult = tracerouteResult;
                pingResult = getPingResultUseJava(item.getDiagnoTarget());
                nsInfo = getNsInfo();
        }
        // 事后再做赋值
        result.setDiagnoseEnd(System.currentTimeMillis());
        result.setNsinfo(nsInfo);
        result.setPingResult(pingResult);
        result.setTraceRouteResult(traceRouteResult);

        // networkState is set only when a ping actually ran and was not refused by the network
        // check; otherwise it is left unset.
        if (!TextUtils.isEmpty(pingResult) && !pingResult.equals(NETWORK_ACCESS_DENIED)) {
            String networkState = extractPingResult(pingResult);
            result.setNetworkState(networkState);
        }

        return result;
    }

    /**
     * Private so that instances come only from HolderClass.
     */
    private NetDiagnoService() {
    }

    public static class HolderClass {
        private static final NetDiagnoService instance = new NetDiagnoService();
    }
}
