/*
 * Sends queued events while holding the shared static lock, which also guards the JSON cache
 * filled by cacheEvent. run treats itself as an EventReporter and reads the event from its params.
 * It chooses a step from the event name and from whether the session has an id.
 */
package analytics.events;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendTask implements Runnable {
    public static final Object lock = new Object();
    public static HashMap cache;

    public static void cacheEvent(String key, JSONObject event) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(key)) {
                // An event is stored only under a non-empty key, and only when that key does not
                // already map to this same object, compared by reference.
                if (((JSONObject) getCache().get(key)) != event) {
                    getCache().put(key, event);
                }
            }
        }
    }

    public static Map<String, JSONObject> getCache() {
        if (cache == null) {
            cache = new HashMap();
        }
        return cache;
    }

    @Override
    public final void run() {
        synchronized (lock) {
            boolean finished = false;
            try {
                // The cast sits inside the try, so a task that is not an EventReporter only logs
                // the exception and never reaches onFinished.
                if (!"$".equals(((EventReporter) this).params.eventName)) {
                    Session session = ((EventReporter) this).params.session;
                    boolean empty;
                    synchronized (session) {
                        empty = TextUtils.isEmpty(session.sessionId);
                    }
                    if (empty) {
                        prepareEvent();
                        finished = true;
                    } else {
                        "^".equals(((EventReporter) this).params.eventName);
                    }
                    // The session id is read again after the first branch; when it is non-empty,
                    // shouldRetry's result replaces finished.
                    Session current = ((EventReporter) this).params.session;
                    String sessionId;
                    synchronized (current) {
                        sessionId = current.sessionId;
                    }
                    if (!TextUtils.isEmpty(sessionId)) {
                        finished = shouldRetry();
                    }
                } else {
                    Session session = ((EventReporter) this).params.session;
                    boolean empty;
                    synchronized (session) {
                        empty = TextUtils.isEmpty(session.sessionId);
                    }
                    // A "$" event is sent only while the session has an id; otherwise run ends
                    // without calling onFinished.
                    if (!empty) {
                        sendEvent();
                        finished = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (finished) {
                    onFinished();
                }
            }
        }
    }

    public boolean shouldRetry() {
        throw null;
    }

    public void onFinished() {
        throw null;
    }

    public void sendEvent() {
        throw null;
    }

    public void prepareEvent() {
        throw null;
    }
}
