/*
 * Times each phase of an OkHttp call and forwards the result to a metrics thread. callStart
 * creates an ApiCallRecord keyed by the call's hash code, but only while the metrics thread is
 * alive. The phase callbacks look up that record and stamp wall-clock times, sizes and addresses
 * on it. callEnd or callFailed removes the record and posts it as a Message to the thread's
 * handler. A call without a record is ignored at every step, so tracking depends on callStart
 * running first.
 */
package app.core;

import android.os.Message;

import app.pay.callback.ApiCallRecord;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import com.netease.epay.sdk.base.util.DebugLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TimingEventListener extends EventListener {

    /**
     * Maps a call's hash code to its record. get, put and remove lock the map because events for
     * different calls can arrive from different threads at once.
     */
    public final HashMap records = new HashMap() {
        @Override
        public synchronized Object get(Object key) {
            return super.get(key);
        }

        @Override
        public synchronized Object put(Object key, Object value) {
            return super.put(key, value);
        }

        @Override
        public synchronized Object remove(Object key) {
            return super.remove(key);
        }
    };
    /**
     * Receives finished records through its handler; whether it is alive decides if new calls are
     * tracked.
     */
    public final MetricsThread sink;

    public TimingEventListener(MetricsThread metricsThread) {
        this.sink = metricsThread;
    }

    /**
     * Only this callback and callFailed take entries out of the map, which keeps it from growing
     * as calls finish.
     */
    @Override
    public final void callEnd(Call call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.remove(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            DebugLog.log("callEnd not found call npmInfo");
            return;
        }
        apiCallRecord.callEnd = System.currentTimeMillis();
        MetricsThread metricsSink = this.sink;
        if (metricsSink != null) {
            MetricsThread metricsThread = (MetricsThread) metricsSink;
            // If the metrics thread has no handler, the finished record is dropped.
            if (metricsThread.handler != null) {
                Message message = new Message();
                message.obj = apiCallRecord;
                // The record travels as the message's obj; what and the arguments stay at their
                // defaults.
                metricsThread.handler.sendMessage(message);
            }
        }
    }

    /**
     * Stamps the failure time and exception text, then posts the record as callEnd does. The
     * record is already out of the map, so later callbacks for this call find nothing.
     */
    @Override
    public final void callFailed(Call call, IOException iOException) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.remove(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            DebugLog.log("callFailed not found call npmInfo, ioe : " + iOException.toString());
            return;
        }
        apiCallRecord.callFailed = System.currentTimeMillis();
        // With no exception the record is neither filled in further nor posted.
        if (iOException == null) {
            return;
        }
        apiCallRecord.callFailException = iOException.toString();
        MetricsThread metricsSink = this.sink;
        if (metricsSink != null) {
            MetricsThread metricsThread = (MetricsThread) metricsSink;
            if (metricsThread.handler != null) {
                Message message = new Message();
                message.obj = apiCallRecord;
                metricsThread.handler.sendMessage(message);
            }
        }
    }

    /**
     * Calls made while the metrics thread is not alive get no record, so every later callback for
     * them returns early.
     */
    @Override
    public final void callStart(Call call) {
        if (!((MetricsThread) this.sink).isAlive() || call == null) {
            return;
        }
        ApiCallRecord apiCallRecord = new ApiCallRecord();
        Request request = call.request();
        if (request != null) {
            HttpUrl httpUrl = request.url();
            if (httpUrl != null) {
                apiCallRecord.url = httpUrl.toString();
            }
        }
        apiCallRecord.callStart = System.currentTimeMillis();
        // The key is the hash code, so lookups match only when later callbacks pass a call with
        // the same hash code.
        this.records.put(Integer.valueOf(call.hashCode()), apiCallRecord);
    }

    /**
     * Each phase callback below follows one pattern: look up the record, return if it is absent,
     * stamp System.currentTimeMillis() and copy any details.
     */
    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        // Address, proxy and protocol are stored as their toString text and only when non-null;
        // otherwise earlier values stay.
        apiCallRecord.connectEnd = System.currentTimeMillis();
        if (inetSocketAddress != null) {
            apiCallRecord.inetSocketAddress = inetSocketAddress.toString();
        }
        if (proxy != null) {
            apiCallRecord.proxy = proxy.toString();
        }
        if (protocol != null) {
            apiCallRecord.protocol = protocol.toString();
        }
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException iOException) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        System.currentTimeMillis();
        if (inetSocketAddress != null) {
            apiCallRecord.inetSocketAddress = inetSocketAddress.toString();
        }
        if (proxy != null) {
            apiCallRecord.proxy = proxy.toString();
        }
        apiCallRecord.connectFailException = iOException.toString();
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.connectStart = System.currentTimeMillis();
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.connectionAcquired = System.currentTimeMillis();
    }

    @Override
    public final void connectionReleased(Call call, Connection connection) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.connectionReleased = System.currentTimeMillis();
    }

    @Override
    public final void dnsEnd(Call call, String str, List<InetAddress> list) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.dnsEnd = System.currentTimeMillis();
        apiCallRecord.domainName = str;
        ArrayList arrayList = new ArrayList();
        for (InetAddress address : list) {
            arrayList.add(address.toString());
        }
        // A new list replaces any earlier ipList, so a repeated lookup keeps only the latest
        // addresses.
        apiCallRecord.ipList = arrayList;
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.dnsStart = System.currentTimeMillis();
    }

    @Override
    public final void requestBodyEnd(Call call, long j) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestBodyEnd = System.currentTimeMillis();
        // requestBodySize is the byte count OkHttp reports once the body has been written.
        apiCallRecord.requestBodySize = j;
    }

    @Override
    public final void requestBodyStart(Call call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestBodyStart = System.currentTimeMillis();
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestHeadersEnd = System.currentTimeMillis();
        // With no request or headers the estimate is skipped and requestHeadersSize keeps its
        // previous value.
        if (request == null) {
            return;
        }
        Headers headers = request.headers();
        if (headers == null) {
            return;
        }
        // Header size estimate: all name and value characters plus two per entry
        String[] strArr = namesAndValues(headers);
        // Example: one header Host: a.com flattens to [Host, a.com], giving 2*2 + 4 + 5 = 13.
        long length = strArr.length * 2;
        for (String str : strArr) {
            length += str.length();
        }
        apiCallRecord.requestHeadersSize = length;
    }

    @Override
    public final void requestHeadersStart(Call call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestHeadersStart = System.currentTimeMillis();
    }

    @Override
    public final void responseBodyEnd(Call call, long j) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseBodyEnd = System.currentTimeMillis();
        // responseBodySize is the byte count OkHttp reports for the response body.
        apiCallRecord.responseBodySize = j;
    }

    @Override
    public final void responseBodyStart(Call call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseBodyStart = System.currentTimeMillis();
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseHeadersEnd = System.currentTimeMillis();
        Headers headers = response.headers();
        if (headers == null) {
            return;
        }
        String[] strArr = namesAndValues(headers);
        // Same estimate as the request side: for example, two headers whose names and values total
        // 20 characters give 4*2 + 20 = 28.
        long length = strArr.length * 2;
        for (String str : strArr) {
            length += str.length();
        }
        apiCallRecord.responseHeadersSize = length;
    }

    @Override
    public final void responseHeadersStart(Call call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseHeadersStart = System.currentTimeMillis();
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.secureConnectEnd = System.currentTimeMillis();
    }

    /**
     * The secure-connect stamps stay unset for plain HTTP, since OkHttp fires these callbacks only
     * around a TLS handshake.
     */
    @Override
    public final void secureConnectStart(Call call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.secureConnectStart = System.currentTimeMillis();
    }

    /**
     * Flattens the headers into one array with each name at an even index and its value right
     * after it, so n headers yield 2n strings.
     */
    private static String[] namesAndValues(Headers headers) {
        String[] namesAndValues = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            namesAndValues[2 * i] = headers.name(i);
            namesAndValues[2 * i + 1] = headers.value(i);
        }
        return namesAndValues;
    }
}
