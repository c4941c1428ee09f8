/*
 * A plain mutable record of one call, holding per-phase timestamps, connection details, sizes and
 * failure text. elapsed turns two timestamps into a duration and treats zero or negative values as
 * not recorded.
 */
package app.pay.callback;

import java.util.List;

/**
 * The timings (ms) and sizes of one HTTP call, filled by TimingEventListener from OkHttp's events.
 */
public final class ApiCallRecord {
    public String url;
    public long callStart;
    public long callEnd;
    public long callFailed;
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long secureConnectStart;
    public long secureConnectEnd;
    public long connectionAcquired;
    public long connectionReleased;
    public long requestHeadersStart;
    public long requestHeadersEnd;
    public long requestBodyStart;
    public long requestBodyEnd;
    public long responseHeadersStart;
    public long responseHeadersEnd;
    public long responseBodyStart;
    public long responseBodyEnd;
    public String domainName;
    public List ipList;
    public String inetSocketAddress;
    public String proxy;
    public String protocol;
    public long requestHeadersSize;
    public long requestBodySize;
    public long responseHeadersSize;
    public long responseBodySize;
    public String callFailException;
    public String connectFailException;

    /** end - start, or -1 when either time was never recorded. */
    public static long elapsed(long start, long end) {
        // For example, 1000 and 1250 give 250, while a start of 0 gives -1. An end earlier than
        // the start still yields a negative difference.
        if (start <= 0 || end <= 0) {
            return -1;
        }
        return end - start;
    }
}
