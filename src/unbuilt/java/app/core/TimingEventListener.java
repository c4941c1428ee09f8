package app.core;

import android.os.Message;

import app.pay.callback.ApiCallRecord;

import com.netease.epay.okhttp3.Protocol;
import com.netease.epay.okhttp3.b0_2;
import com.netease.epay.okhttp3.e_2;
import com.netease.epay.okhttp3.o_2;
import com.netease.epay.okhttp3.s_2;
import com.netease.epay.okhttp3.t_2;
import com.netease.epay.okhttp3.x_2;
import com.netease.epay.okhttp3.y_2;
import com.netease.epay.sdk.base.util.DebugLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects per-call timestamps in one ApiCallRecord per call. c creates the record, the other
 * callbacks fill it in, and a or b take it out of the map. Every callback looks the record up by
 * call.hashCode() and returns early when none exists. A callback that fires twice keeps the later
 * time.
 */
public final class TimingEventListener extends o_2 {

    /**
     * Keyed by Integer call hashCode. A second put with the same key replaces the earlier record.
     */
    public final HashMap records = new HashMap();
    /**
     * The constructor only accepts a MetricsThread, so the casts to MetricsThread below always
     * hold.
     */
    public final CallMetricsSink sink;

    public TimingEventListener(MetricsThread metricsThread) {
        this.sink = metricsThread;
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void a(e_2 call) {
        // Removed rather than read, so the finished record leaves the map and later events for
        // this call find nothing.
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.remove(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            DebugLog.log("callEnd not found call npmInfo");
            return;
        }
        apiCallRecord.callEndTime = System.currentTimeMillis();
        CallMetricsSink metricsSink = this.sink;
        if (metricsSink != null) {
            MetricsThread metricsThread = (MetricsThread) metricsSink;
            // When the thread has no handler, the record is dropped, not queued.
            if (metricsThread.handler != null) {
                Message message = new Message();
                message.obj = apiCallRecord;
                metricsThread.handler.sendMessage(message);
            }
        }
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void b(e_2 call, IOException iOException) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.remove(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            DebugLog.log("callFailed not found call npmInfo, ioe : " + iOException.toString());
            return;
        }
        apiCallRecord.callFailedTime = System.currentTimeMillis();
        // A null exception ends here: the record is already out of the map and is not sent.
        if (iOException == null) {
            return;
        }
        apiCallRecord.failure = iOException.toString();
        CallMetricsSink metricsSink = this.sink;
        if (metricsSink != null) {
            MetricsThread metricsThread = (MetricsThread) metricsSink;
            if (metricsThread.handler != null) {
                Message message = new Message();
                message.obj = apiCallRecord;
                metricsThread.handler.sendMessage(message);
            }
        }
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void c(e_2 call) {
        // Records start only while the metrics thread is alive. Calls begun while it is not alive
        // get no record, and every later callback for them returns early.
        if (!((MetricsThread) this.sink).isAlive() || call == null) {
            return;
        }
        ApiCallRecord apiCallRecord = new ApiCallRecord();
        // The call is cast to x_2. url stays null when the request or its URL is missing.
        y_2 request = ((x_2) call).e;
        if (request != null) {
            t_2 httpUrl = request.a;
            if (httpUrl != null) {
                apiCallRecord.url = httpUrl.i;
            }
        }
        apiCallRecord.startTime = System.currentTimeMillis();
        // This key must match the hashCode lookups in every other callback.
        this.records.put(Integer.valueOf(call.hashCode()), apiCallRecord);
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void d(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.connectStartTime = System.currentTimeMillis();
        // A null argument leaves the earlier value in that field.
        if (inetSocketAddress != null) {
            apiCallRecord.connectAddress = inetSocketAddress.toString();
        }
        if (proxy != null) {
            apiCallRecord.connectProxy = proxy.toString();
        }
        if (protocol != null) {
            apiCallRecord.connectProtocol = protocol.toString();
        }
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void e(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, IOException iOException) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        System.currentTimeMillis();
        if (inetSocketAddress != null) {
            apiCallRecord.connectAddress = inetSocketAddress.toString();
        }
        if (proxy != null) {
            apiCallRecord.connectProxy = proxy.toString();
        }
        apiCallRecord.connectFailure = iOException.toString();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void f(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.secureStartTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void g(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.secureEndTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void h(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.connectionAcquiredTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void i(e_2 call, String str, List<InetAddress> list) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.dnsEndTime = System.currentTimeMillis();
        apiCallRecord.domain = str;
        // The address list is rebuilt on each call, so a second lookup replaces the first list. An
        // empty input list gives an empty list.
        ArrayList arrayList = new ArrayList();
        for (InetAddress address : list) {
            arrayList.add(address.toString());
        }
        apiCallRecord.addresses = arrayList;
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void j(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.dnsStartTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void k(e_2 call, long j) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestBodyEndTime = System.currentTimeMillis();
        apiCallRecord.requestBytes = j;
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void l(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void m(e_2 call, y_2 request) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseHeadersEndTime = System.currentTimeMillis();
        if (request == null) {
            return;
        }
        s_2 headers = request.c;
        if (headers == null) {
            return;
        }
        // Header size estimate: all name and value characters plus two per entry
        String[] strArr = headers.a;
        // Example: for {"Host", "a.b"} this is 2*2 + 4 + 3 = 11.
        long length = strArr.length * 2;
        for (String str : strArr) {
            length += str.length();
        }
        apiCallRecord.responseHeaderBytes = length;
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void n(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestHeadersEndTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void o(e_2 call, long j) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestBodyStartTime = System.currentTimeMillis();
        apiCallRecord.requestBodyBytes = j;
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void p(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseBodyEndTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void q(e_2 call, b0_2 response) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseBodyStartTime = System.currentTimeMillis();
        s_2 headers = response.g;
        if (headers == null) {
            return;
        }
        // This is the same estimate as in m, taken from the response headers. The body bytes
        // themselves are not counted in this field.
        String[] strArr = headers.a;
        long length = strArr.length * 2;
        for (String str : strArr) {
            length += str.length();
        }
        apiCallRecord.responseBodyBytes = length;
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void r(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void s(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.requestStartTime = System.currentTimeMillis();
    }

    @Override // com.netease.epay.okhttp3.o_2
    public final void t(e_2 call) {
        ApiCallRecord apiCallRecord = (ApiCallRecord) this.records.get(Integer.valueOf(call.hashCode()));
        if (apiCallRecord == null) {
            return;
        }
        apiCallRecord.connectionReleasedTime = System.currentTimeMillis();
    }
}
