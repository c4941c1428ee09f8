/*
 * Runs on the metrics HandlerThread and processes one ApiCallRecord per message. When the thread
 * has a sender, it turns the record's OkHttp phase timings, addresses and byte counts into JSON
 * and reports a "sdkOkhttpNpm" event. Separately, it passes the record to each PayCallback
 * collector whose URL patterns match. The collector walk holds the PendingReport class lock.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.pay.callback.ApiCallRecord;
import app.pay.callback.PayCallback;
import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.CommonParamsBuilder;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MetricsHandler extends Handler {
    public final MetricsThread thread;

    public MetricsHandler(MetricsThread thread, Looper localHandler) {
        super(localHandler);
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message message) {
        ApiCallRecord callback = (ApiCallRecord) message.obj;
        if (this.thread.sender != null) {
            JSONObject bundle = new JSONObject();
            try {
                bundle.put("url", callback.url);
                // When elapsed yields -1 for callStart to callEnd, the call is timed to callFailed
                // instead.
                long time = ApiCallRecord.elapsed(callback.callStart, callback.callEnd);
                if (time == -1)
                    time = ApiCallRecord.elapsed(callback.callStart, callback.callFailed);
                bundle.put("callTime", time);

                // Each phase is timed with the same elapsed helper, so a phase with no recorded
                // pair carries whatever elapsed yields for it.
                bundle.put("dnsTime", ApiCallRecord.elapsed(callback.dnsStart, callback.dnsEnd));
                bundle.put("connectTime", ApiCallRecord.elapsed(callback.connectStart, callback.connectEnd));
                bundle.put("secureConnectTime", ApiCallRecord.elapsed(callback.secureConnectStart, callback.secureConnectEnd));
                bundle.put("connectionTime", ApiCallRecord.elapsed(callback.connectionAcquired, callback.connectionReleased));
                bundle.put("requestHeadersTime", ApiCallRecord.elapsed(callback.requestHeadersStart, callback.requestHeadersEnd));
                bundle.put("requestBodyTime", ApiCallRecord.elapsed(callback.requestBodyStart, callback.requestBodyEnd));
                bundle.put("responseHeadersTime", ApiCallRecord.elapsed(callback.responseHeadersStart, callback.responseHeadersEnd));
                bundle.put("responseBodyTime", ApiCallRecord.elapsed(callback.responseBodyStart, callback.responseBodyEnd));
                bundle.put("domainName", callback.domainName);
                // ipList is written only when present; for the other fields, JSONObject.put with a
                // null value drops the key, so absent values are left out.
                if (callback.ipList != null) {
                    JSONArray ips = new JSONArray();
                    Iterator i = callback.ipList.iterator();

                    while (i.hasNext()) {
                        String ip = (String) i.next();
                        ips.put(ip);
                    }
                    bundle.put("ipList", ips);
                }
                bundle.put("inetSocketAddress", callback.inetSocketAddress);
                bundle.put("proxy", callback.proxy);
                bundle.put("protocol", callback.protocol);
                // Each direction sums header and body bytes, so 300 header bytes plus 1200 body
                // bytes give 1500.
                long upwardDataSize = (callback.requestBodySize + callback.requestHeadersSize);
                bundle.put("upwardDataSize", upwardDataSize);
                long downwardDataSize = (callback.responseHeadersSize + callback.responseBodySize);
                bundle.put("downwardDataSize", downwardDataSize);
                bundle.put("callFailIOException", callback.callFailException);
                bundle.put("connectFailIOException", callback.connectFailException);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String jsonStr = bundle.toString();
            ReportPayload.ActionParams action = new CommonParamsBuilder();
            action.eventId = "sdkOkhttpNpm";
            action.content = jsonStr;
            PacManReporter.report(new ReportPayload(action));

        }
        if (thread.dispatcher != null && callback != null) {
            // This serialises the walk with other code that locks PendingReport.class;
            // UrlMetricsCollector takes its own class lock inside setCallback.
            synchronized (PendingReport.class) {
                if (thread.dispatcher.collectors != null) {
                    Iterator iterator = thread.dispatcher.collectors.iterator();

                    while (iterator.hasNext()) {
                        PayCallback record = (PayCallback) iterator.next();
                        // A collector whose getItems includes "*" gets every record, as
                        // UrlMetricsCollector does.
                        if (matched(callback.url, record.getItems())) {
                            record.setCallback(callback);
                        }
                    }
                }
            }

        }
    }

    // true when the url contains one of the patterns, or the patterns include "*"
    private static boolean matched(String url, List patterns) {
        if (url == null || patterns == null) {
            return false;
        } else if (patterns.contains("*")) {
            return true;
        } else {
            Iterator iterator = patterns.iterator();

            String pattern;
            // This is a plain substring test, not a wildcard, so "pay" matches "/api/pay/order";
            // "*" counts only as a whole list entry, and a null url or list never matches.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                pattern = (String) iterator.next();
            } while (!url.contains(pattern));

            return true;
        }
    }
}
