/*
 * Starts and stops native data collection through the shared NativeHandler. It passes itself as
 * the receiver after storing the monitor and listener it reports to.
 */
package nativebridge;

import android.content.Context;

import com.netease.epay.brick.rcollect.jni.NativeHandler;

import monitor.Monitor;

import selfcheck.CareInfoChecker;
import selfcheck.InfoListener;

public final class NativeInfoChecker extends CareInfoChecker {
    public final void start(Context context, Monitor monitor, InfoListener infoListener) {
        // These are stored before startCollect, so they are in place before collection starts.
        this.monitor = monitor;
        this.listener = infoListener;
        NativeHandler.Holder.INSTANCE.startCollect(context, this);
    }

    public final void stop() {
        NativeHandler.Holder.INSTANCE.stopCollect();
    }
}
