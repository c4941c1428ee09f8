/*
 * Buffers tracking points and hands them off in batches once batchSize is reached, e.g. on the
 * sixth point with the default of 6.
 */
package com.netease.epay.sdk.base.datacoll;

import java.util.ArrayList;

public final class DataPointBatcher {
    public static int batchSize = 6;
    public static String cacheDir;
    public static final ArrayList<DataPoint> pendingPoints = new ArrayList<>(15);

    public synchronized static void enqueue(DataPoint point) {
        pendingPoints.add(point);
        if (pendingPoints.size() >= batchSize) {
            // The snapshot is taken before clear because the task sends asynchronously.
            DataPoint[] points = pendingPoints.toArray(new DataPoint[0]);
            new RamDataSendTask().execute(points);
            pendingPoints.clear();
        }
    }
}
