/*
 * Pairs a timestamp with a count that starts at one on creation.
 */
package push.callback;

public final class TimedCounter {

    public long timestamp;

    public int count;

    public TimedCounter(long timestamp) {
        this.timestamp = timestamp;
        count = 1;
    }
}
