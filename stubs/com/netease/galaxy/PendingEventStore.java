// Stand-in for the Galaxy analytics SDK's pending-event store (com.netease.galaxy). It keeps the session
// payloads the reporter hands over, in SharedPreferences, and uploads them to the report URL
// (ReportEndpoint; the collector stand-in in stubs/collector when -Ddaxue.analytics.server is set).
package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import analytics.events.BackgroundHandler;
import analytics.events.ReportEndpoint;
import app.network.HttpRequestSender;
import app.network.HttpResponse;
import app.network.RequestConfig;

public final class PendingEventStore {

    private static final String PREFS = "galaxy_pending_events";
    private static final String KEY_EVENTS = "events";
    /** At most this many payloads are kept; the oldest go first. */
    private static final int MAX_EVENTS = 100;

    private static final PendingEventStore INSTANCE = new PendingEventStore();

    private PendingEventStore() {
    }

    public static PendingEventStore getInstance() {
        return INSTANCE;
    }

    /** Minimum time between two flushes of the reporter's cache, in ms. */
    public static long getUploadInterval() {
        return 60000L;
    }

    /** Appends one payload (JSON text) to the pending list. */
    public static synchronized void saveEvent(Context context, String content) {
        if (context == null || content == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray events;
        try {
            events = new JSONArray(prefs.getString(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            events = new JSONArray();
        }
        events.put(content);
        JSONArray kept = new JSONArray();
        for (int i = Math.max(0, events.length() - MAX_EVENTS); i < events.length(); i++) {
            kept.put(events.optString(i));
        }
        prefs.edit().putString(KEY_EVENTS, kept.toString()).apply();
        PendingEventUploader.scheduleUpload(context, 0);
    }

    static synchronized List<String> pending(Context context) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray events = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EVENTS, "[]"));
            for (int i = 0; i < events.length(); i++) {
                list.add(events.optString(i));
            }
        } catch (JSONException e) {
            // nothing readable is pending
        }
        return list;
    }

    /** Drops the uploaded payloads (one stored copy each) from the pending list. */
    static synchronized void remove(Context context, List<String> sent) {
        List<String> left = pending(context);
        for (String content : sent) {
            left.remove(content);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_EVENTS, new JSONArray(left).toString()).apply();
    }

    /**
     * Uploads the pending payloads, oldest first, one POST each to the report URL, on the analytics thread. A payload
     * the collector took (HTTP 200) leaves the list; on a failure the rest stay for the next upload.
     */
    public static final class PendingEventUploader implements Runnable {
        private final Context context;

        PendingEventUploader(Context context) {
            this.context = context;
        }

        public static void scheduleUpload(Context context, long delayMillis) {
            if (context == null) {
                return;
            }
            BackgroundHandler.instance.getHandler().postDelayed(new PendingEventUploader(context.getApplicationContext()), delayMillis);
        }

        @Override
        public void run() {
            if (!ReportEndpoint.isNetworkConnected(context)) {
                return;
            }
            List<String> sent = new ArrayList<>();
            for (String content : pending(context)) {
                RequestConfig config = new RequestConfig();
                config.url = ReportEndpoint.getReportUrl();
                config.body = content.getBytes(StandardCharsets.UTF_8);
                try {
                    HttpResponse response = new HttpRequestSender(config).send();
                    if (response == null || response.statusCode != 200) {
                        break;
                    }
                    sent.add(content);
                } catch (Throwable e) {
                    break;
                }
            }
            if (!sent.isEmpty()) {
                remove(context, sent);
            }
        }
    }
}
