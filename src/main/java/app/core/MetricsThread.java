/*
 * HandlerThread named "OkHttpNpmHandlerThread" that holds the MetricsHandler along with the
 * dispatcher and sender that handler reads; a null one turns off that part of the handling.
 */
package app.core;

import android.os.HandlerThread;

public final class MetricsThread extends HandlerThread implements MetricsSource {
    public MetricsHandler handler;
    public final PendingReport dispatcher;
    public final SenderConfig sender;

    public MetricsThread(PendingReport dispatcher, com.netease.epay.sdk.base.network.NoOpCallback sender) {
        super("OkHttpNpmHandlerThread");
        this.dispatcher = dispatcher;
        this.sender = sender;
    }
}
