/*
 * Binds a service for a single OAID read. The connection hands the binder to the BinderReader,
 * reports success with a non-empty id or failure otherwise, and unbinds in all cases. A refused or
 * throwing bind reports failure straight away, so the callback gets one outcome per attempt that
 * reaches a result.
 */
package app.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.epay.brick.dfs.transfer.error.DfsException;

import oaid.OaidCallback;
import ui.ToastUtil;

/** Binds a vendor's id service; its binder is read once by the reader and the service is let go again. */
public final class ServiceBinder {

    /** Reads the OAID from the bound service's binder. */
    public interface BinderReader {
        /**
         * Implementations may return null or throw; both count as failure.
         */
        String readOaid(IBinder ibinder);
    }

    public static void bind(final Context context, Intent intent, final OaidCallback oaidcallback, final BinderReader reader) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // A null binder, a failing call or a null or empty id all reach onFailure.
                    String s = reader.readOaid(service);
                    // Null and empty ids are turned into an exception so they share the catch path
                    // with read errors.
                    if (s == null || s.length() == 0) {
                        throw new DfsException("OAID query failed");
                    }
                    ToastUtil.report("OAID query success: " + s);
                    oaidcallback.onSuccess(s);
                } catch (Exception exception) {
                    ToastUtil.report(exception);
                    oaidcallback.onFailure();
                } finally {
                    // Unbinding in finally releases the connection whether the read worked or not,
                    // so a later reconnect cannot run the read again.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // A false return means the service could not be bound; it is turned into an exception
            // so it joins the catch below.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new DfsException("Service binding failed");
            }
        } catch (Exception exception) {
            // Also catches exceptions thrown by bindService itself, which then end in onFailure.
            ToastUtil.report(exception);
            oaidcallback.onFailure();
        }
    }
}
