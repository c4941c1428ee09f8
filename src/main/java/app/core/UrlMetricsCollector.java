/*
 * PayCallback that keeps per-URL speed summaries of recent API calls. Its "*" pattern makes
 * MetricsHandler hand it every record. setCallback evicts the oldest entry at capacity, drops
 * summaries older than five minutes, and stores a fresh one from buildStat. Capacity comes from
 * LoadingDialogConfig.referenceDataSize.
 */
package app.core;

import app.pay.callback.ApiCallRecord;
import app.pay.callback.PayCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UrlMetricsCollector implements PayCallback {
    /**
     * The map keeps insertion order, so the first key is the oldest.
     */
    public final LinkedHashMap cache = new LinkedHashMap(8);

    public static RecentApiSpeedInfo buildStat(ApiCallRecord record) {
        RecentApiSpeedInfo stat = new RecentApiSpeedInfo();
        stat.url = record.url;
        // When elapsed yields -1 for callStart to callEnd, total time falls back to callFailed.
        long totalTime = ApiCallRecord.elapsed(record.callStart, record.callEnd);
        if (totalTime == -1) {
            totalTime = ApiCallRecord.elapsed(record.callStart, record.callFailed);
        }
        stat.totalTime = totalTime;

        long upwardTime = ApiCallRecord.elapsed(record.requestBodyStart, record.requestBodyEnd);
        // Speed is body bytes per unit of elapsed time in long division, and a zero or negative
        // duration divides by 1: 4096 bytes over 8 gives 512, and over 0 gives 4096.
        if (upwardTime > 0.0) {
            stat.upwardSpeed = record.requestBodySize / upwardTime;
        } else {
            stat.upwardSpeed = record.requestBodySize / 1;
        }


        long downwardTime = ApiCallRecord.elapsed(record.responseBodyStart, record.responseBodyEnd);
        if (downwardTime > 0.0) {
            stat.downwardSpeed = record.responseBodySize / downwardTime;
        } else {
            stat.downwardSpeed = record.responseBodySize / 1;
        }

        // The average counts only body bytes and body-transfer time, leaving out headers and
        // connection setup.
        long totalActiveTime = upwardTime + downwardTime;

        if (totalActiveTime > 0.0) {
            stat.averageSpeed = (record.requestBodySize + record.responseBodySize) / totalActiveTime;
        } else {
            stat.averageSpeed = (record.requestBodySize + record.responseBodySize) / 1;
        }

        stat.createTime = System.currentTimeMillis();
        return stat;
    }

    @Override
    public final List<String> getItems() {
        return Collections.singletonList("*");
    }

    @Override
    public final void setCallback(ApiCallRecord record) {
        synchronized (UrlMetricsCollector.class) {
            // Removing an existing URL first makes its new summary go to the end of the order.
            if (this.cache.containsKey(record.url)) {
                this.cache.remove(record.url);
            }
            // With referenceDataSize 3 and three URLs stored, a fourth URL evicts the first; with
            // 0, one entry is evicted per call, so the map holds only the latest record.
            if (this.cache.size() >= LoadingDialogConfig.getInstance().referenceDataSize && !this.cache.isEmpty()) {
                this.cache.remove(this.cache.keySet().iterator().next());
            }

            // Stale keys are gathered first and removed after the loop, because removing from the
            // map while iterating its entry set would throw ConcurrentModificationException.
            ArrayList removeList = new ArrayList();

            Iterator iterator = this.cache.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                RecentApiSpeedInfo speedInfo = (RecentApiSpeedInfo) entry.getValue();
                // 300000 ms is five minutes.
                if (System.currentTimeMillis() - speedInfo.createTime > 300000L) {
                    removeList.add(entry.getKey());
                }
            }

            iterator = removeList.iterator();

            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                this.cache.remove(url);
            }
            RecentApiSpeedInfo e = buildStat(record);
            this.cache.put(record.url, e);
        }
    }
}
