// Stand-in for the Galaxy analytics SDK's pending-event store (com.netease.galaxy), whose upload
// server cannot be had. It keeps the session payloads the reporter hands over, in SharedPreferences.
package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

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
    }
}
