/*
 * Android bound service that gives every bind request the one server binder built when the service
 * instance is constructed. Rebind and unbind only log, and only when the log flag is on.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import extension.log.ExtensionLog;
import ipcserver.IpcServerBinder;

/**
 * Bound service that hands the IPC server binder to connecting clients.
 */
public class IPCCommunicationAndroidService extends Service {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Created once in the constructor, so every client that binds to this service instance talks
     * to the same server object.
     */
    public final IpcServerBinder binder;

    public IPCCommunicationAndroidService() {
        super();
        this.binder = new IpcServerBinder();
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // The flag check comes first so the string concatenation is skipped entirely when logging
        // is off.
        if (ExtensionLog.enabled) ExtensionLog.logInfo("[IPCCommunicationAndroidService]onBind, intent: " + intent);
        if (ExtensionLog.enabled)
            ExtensionLog.logInfo("[IPCCommunicationAndroidService]onBind, pid: " + android.os.Process.myPid());
        return binder;
    }

    @Override
    public final void onRebind(Intent intent) {
        super.onRebind(intent);
        if (ExtensionLog.enabled) ExtensionLog.logInfo("[IPCCommunicationAndroidService]onRebind, intent: " + intent);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        if (ExtensionLog.enabled) ExtensionLog.logInfo("[IPCCommunicationAndroidService]onUnbind, intent: " + intent);

        if (ExtensionLog.enabled)
            ExtensionLog.logInfo("[IPCCommunicationAndroidService]onUnbind, pid: " + android.os.Process.myPid());
        // Returns the base result; Android's default implementation returns false, so later binds
        // go through onBind again rather than onRebind.
        return super.onUnbind(intent);
    }

}
