/*
 * Holds timing and speed figures for one recent API call, identified by its URL and creation time,
 * with a readable string form for logs.
 */
package app.core;

public final class RecentApiSpeedInfo {

    public String url;
    public long totalTime;
    public long upwardSpeed;
    public long downwardSpeed;
    public long averageSpeed;
    public long createTime;

    @Override
    public final String toString() {
        // Output looks like RecentApiSpeedInfo{url='u', totalTime=5, upwardSpeed=1,
        // downwardSpeed=2, averageSpeed=3, createTime=9}.
        StringBuilder sb = new StringBuilder("RecentApiSpeedInfo{url='");
        sb.append(this.url);
        sb.append("', totalTime=");
        sb.append(this.totalTime);
        sb.append(", upwardSpeed=");
        sb.append(this.upwardSpeed);
        sb.append(", downwardSpeed=");
        sb.append(this.downwardSpeed);
        sb.append(", averageSpeed=");
        sb.append(this.averageSpeed);
        sb.append(", createTime=");
        sb.append(this.createTime);
        sb.append("}");
        return sb.toString();
    }
}
