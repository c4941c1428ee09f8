/*
 * Flushes only once GalaxyCore is initialized and its session holds a non-empty id: it turns the
 * pending eventParams into tagged GalaxyEvents, clears the params and then posts a closing "$"
 * event. Each event is wrapped in an EventReporter and queued on BackgroundHandler's single
 * thread. Reads of session.sessionId and of the stored sent time hold the Session monitor, as
 * SendTask does.
 */
package analytics.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import dialog.DefaultFailHandler;

public final class FlushTask implements Runnable {

    @Override
    public final void run() {
        if (GalaxyCore.isInitialized()) {
            boolean sessionIsNull;
            // A missing session counts the same as an empty id, so nothing is posted and
            // eventParams are kept for a later run.
            if (GalaxyCore.isInitialized() && GalaxyCore.instance.session != null) {
                Session session = GalaxyCore.instance.session;
                synchronized (session) {
                    sessionIsNull = TextUtils.isEmpty(session.sessionId);
                }
            } else {
                sessionIsNull = true;
            }
            if (!sessionIsNull) {
                if (GalaxyCore.instance.config != null) {
                    GalaxyCore.instance.config.getClass();
                }
                String eventId = GalaxyCore.eventParams.containsKey("event_id") ? (String) GalaxyCore.eventParams.get("event_id") : "";
                String tag = GalaxyCore.eventParams.containsKey("event_tag") ? (String) GalaxyCore.eventParams.get("event_tag") : "";
                // Tagged events need both event_id and event_tag; if either is missing, the clear
                // and the "$" event below still run.
                if (!(TextUtils.isEmpty(eventId) || TextUtils.isEmpty(tag))) {
                    Session session = GalaxyCore.instance.session;
                    Context context = DefaultFailHandler.appContext;
                    long lastSentTime;
                    synchronized (session) {
                        SharedPreferences preferences = SharedPrefsUtils.getPrefs(context, "galaxy_pref");
                        if (preferences != null) {
                            try {
                                // A missing key, or a value stored with another type, yields 0,
                                // which GalaxyEvent turns into an end time equal to the start
                                // time.
                                lastSentTime = preferences.getLong(GalaxyPrefKeys.PREF_KEY_SENT_TIME, 0L);
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                                lastSentTime = 0L;
                            }
                        } else {
                            lastSentTime = 0L;
                        }
                    }
                    Object sendLock = SendTask.lock;
                    // The start time is backdated 30000 ms, so a run at t=100000 records 70000,
                    // and the stored sent time becomes the end time.
                    GalaxyEvent galaxyEvent = new GalaxyEvent(eventId, System.currentTimeMillis() - 30000, true, true, lastSentTime);
                    galaxyEvent.setTag(tag);
                    BackgroundHandler.post(new EventReporter(galaxyEvent));
                    Object appendTags = GalaxyCore.eventParams.containsKey("event_append_tag") ? GalaxyCore.eventParams.get("event_append_tag") : null;
                    List appTags = appendTags instanceof List ? (List) appendTags : null;
                    // Each non-empty string in event_append_tag gets its own event with the same
                    // id and no end time.
                    if (!(TextUtils.isEmpty(eventId) || appTags == null || appTags.isEmpty())) {
                        for (int i = 0; i < appTags.size(); i++) {
                            String str = (String) appTags.get(i);
                            if (!TextUtils.isEmpty(str)) {
                                galaxyEvent = new GalaxyEvent(eventId, System.currentTimeMillis() - 30000, true, true);
                                galaxyEvent.setTag(str);
                                BackgroundHandler.post(new EventReporter(galaxyEvent));
                            }
                        }
                    }
                }
                GalaxyCore.eventParams.clear();
                Object sendLock = SendTask.lock;
                GalaxyEvent galaxyEvent2 = new GalaxyEvent("$", System.currentTimeMillis() - 30000);
                galaxyEvent2.immediate = true;
                BackgroundHandler.post(new EventReporter(galaxyEvent2));
            }
        }
    }
}
