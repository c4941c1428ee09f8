/*
 * Records the timing of one named segment of a page.
 */
package app.speed;

/**
 * 页面请求记录
 */
public final class SpeedEntry {
    public final String name;
    public final boolean optional;  // 若为true，isAllFinished中不检查该段时间

    public long startTime;
    public long endTime;
    public long duration;

    public SpeedEntry(String name, boolean optional) {
        this.name = name;
        this.optional = optional;
        // All three start at -1, so SpeedTracker treats a negative value as not yet started or not
        // yet ended.
        startTime = endTime = duration = -1;
    }
}
