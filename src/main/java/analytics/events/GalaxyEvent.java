/*
 * Describes one analytics event: the constructor chain fills in defaults for the name, the times
 * and the session, and numbers the event from a shared counter that is seeded on first use and
 * only ever increments.
 */
package analytics.events;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

public final class GalaxyEvent {
    public String eventName;
    public final long startTime;
    public final long endTime;
    public final Session session;
    public long sequenceId = -1;
    public boolean persist;
    public boolean isNewSession;
    public boolean isSampled;
    public boolean immediate;
    public int type = 1;
    public static AtomicLong sequence;
    public String tag;
    public final float sampleRate = -1.0f;
    public final long timeout = -1;

    public GalaxyEvent() {
        this(null);
    }

    public GalaxyEvent(String eventName) {
        this(eventName, 0);
    }

    public GalaxyEvent(String eventName, long startTime) {
        this(eventName, startTime, false, false);
    }

    public GalaxyEvent(String eventName, long startTime, boolean isNewSession, boolean isSampled) {
        this(eventName, startTime, isNewSession, isSampled, 0);
    }

    /**
     * A null name becomes empty, a start time of 0 or less becomes now, and an end time of 0 or
     * less copies the start time; the session comes from GalaxyCore only when it is initialized,
     * else it is null.
     */
    public GalaxyEvent(String eventName, long startTime, boolean isNewSession, boolean isSampled, long endTime) {
        this.eventName = eventName;
        if (this.eventName == null) {
            this.eventName = "";
        }
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        this.startTime = startTime;
        this.endTime = endTime <= 0 ? startTime : endTime;
        this.session = !GalaxyCore.isInitialized() ? null : GalaxyCore.instance.session;
        this.isNewSession = isNewSession;
        if (isNewSession) {
            this.type = 0;
        }
        this.isSampled = isSampled;
        // The counter is seeded once from the clock times 10^6, so a clock of 5 ms would give
        // 5000000, and it grows by one for each numbered event.
        synchronized (GalaxyEvent.class) {
            if (sequence == null) {
                synchronized (GalaxyEvent.class) {
                    if (sequence == null) {
                        // 序列号初值为当前毫秒时间乘以10^6
                        sequence = new AtomicLong(System.currentTimeMillis() * 1000000L);
                    }
                }
            }
            // Only named events get a number, and new-session events get one only when sampled;
            // all others keep -1.
            if (!TextUtils.isEmpty(this.eventName) && (!isNewSession || (isNewSession && isSampled))) {
                sequenceId = sequence.getAndIncrement();
            }
        }
    }

    public final void setTag(String tag) {
        this.tag = tag;
        TextUtils.isEmpty(tag);
    }
}
