/*
 * Binds to IPCCommunicationAndroidService and keeps a client-side link to the IPC server, so packs
 * the server sends reach the registered ServiceKeeper listeners. attach creates the
 * ClientBinderWrapper and starts binding. onServiceConnected then turns the IBinder into an
 * IPCServer and hands the wrapper to it through execSerial. Incoming packs arrive through
 * binderCallback, which routes each one by uniqueId to the matching IpcListener instances in the
 * keepers. When the connection is lost, detach clears the server and wrapper, observers are
 * notified and attach runs again to reconnect. destroy detaches, unbinds and clears keepers
 * without calling attach.
 */
package ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cardpay.StringConcatUtil;
import app.common.CollectionUtils;
import app.lifecycle.LifecycleCallbacks;

import com.netease.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import extension.log.ExtensionLog;

import ipc2.IPCClient.IPCClientStub;
import ipc2.IPCFunc;
import ipc2.IPCServer;

import ipc3.IpcListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;

import keeper.ServiceKeeper;
import keeper.ServiceListener;

public final class IPCClientBinder implements IPCClient {

    /**
     * Set in onServiceConnected and reset to null by detach. It is null before the first
     * connection and after any detach.
     */
    @Nullable
    public IPCServer ipcServer;
    /**
     * Created by attach before binding. onServiceConnected throws IllegalArgumentException and
     * onServiceDisconnected returns early when it is null, so attach must run before any
     * connection callback.
     */
    @Nullable
    public ClientBinderWrapper clientBinderWrapper;

    public final Context context;
    /**
     * Insertion-ordered and free of duplicates. Adding the same ServiceKeeper twice keeps one
     * entry, and binderCallback visits keepers in the order they were added.
     */
    public final LinkedHashSet keepers = new LinkedHashSet<>();
    /**
     * Holds WeakReference entries to LifecycleCallbacks. Every loop over it skips a null set, null
     * entries and references whose target has been collected.
     */
    @Nullable
    public LinkedHashSet observers;

    @NonNull
    public final SKCSerial serial;

    public IPCClientBinder(@NonNull Context context, @NonNull SKCSerial serial) {
        this.context = context;
        this.serial = serial;
    }

    @Override
    public void initialize() {
        attach();
    }

    /**
     * The wrapper must exist before bindService, because onServiceConnected rejects a null
     * wrapper. BIND_AUTO_CREATE creates the service if it is not running. Each call replaces the
     * wrapper with a new one around the same serial and callback.
     */
    public void attach() {
        clientBinderWrapper = new ClientBinderWrapper(serial, binderCallback);
        int initFlag = IPCCommunicationAndroidService.DEFAULT_FLAGS;
        context.bindService(new Intent(context, IPCCommunicationAndroidService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public IPCServer getIpcServer() {
        return ipcServer;
    }

    /**
     * detach runs first, while ipcServer is still set, so the server is reached before the binding
     * is dropped. Any throwable is logged and swallowed, including the IllegalArgumentException
     * unbindService throws for a connection that was never bound. If an earlier step throws,
     * notifyServiceDisconnected is skipped.
     */
    @Override
    public void destroy() {
        //移除和服务端的关联
        try {
            detach();
            int initFlag = IPCCommunicationAndroidService.DEFAULT_FLAGS;
            context.unbindService(serviceConnection);

            notifyServiceDisconnected();
        } catch (Throwable e) {
            ExtensionLog.logError("[IIPCClientBinder]destroy, detach error, e: ", e);
        }

        // This runs outside the try, so listeners are dropped even when detaching or unbinding
        // fails.
        keepers.clear();
    }

    @Override
    public void addListener(ServiceKeeper keeper) {
        keepers.add(keeper);
    }

    @Override
    public void removeListener(ServiceKeeper keeper) {
        keepers.remove(keeper);
    }

    @NonNull
    @Override
    public SKCSerial getSerial() {
        return serial;
    }

    /**
     * Binder stub carried to the server inside clientBinderWrapper. The server calls send to push
     * an IPCPack tagged with a service uniqueId.
     */
    public final IPCClientStub binderCallback = new IPCClientStub() {
        @Override
        public void send(String uniqueId, IPCPack p) throws RemoteException {
            ExtensionLog.logInfo("[IPCClientBinder]clientBinder, onReceive, type: " + uniqueId + ", p: " + p + ", pid: " + android.os.Process.myPid());

            // With no keepers, the pack is dropped without the not-found error log.
            if (CollectionUtils.isNullOrEmpty(keepers)) {
                return;
            }

            boolean deliveredFlag = false;

            // Every keeper whose findListener returns an IpcListener gets the pack, so two keepers
            // that resolve the same uniqueId both receive it. Listeners of any other type are
            // ignored.
            for (Object o : keepers) {
                ServiceKeeper keeper = (ServiceKeeper) o;
                ServiceListener listener = keeper.findListener(uniqueId);
                if (listener instanceof IpcListener) {
                    IpcListener ipcListener = (IpcListener) listener;
                    ipcListener.deliver(p);
                    deliveredFlag = true;
                }
            }
            // This log fires only when no keeper had an IpcListener for this uniqueId. For
            // example, three keepers with no match log a size of 3.
            if (!deliveredFlag) {
                Log.e("ExtensionLog", StringConcatUtil.concat("[IPCClientBinder]binder.onReceive, the service uniqueId[", uniqueId, "] not found !, bindServiceKeepers.size: ").append(keepers.size()).toString());
            }
        }
    };

    /**
     * Acts only when both the server and the wrapper are set, so a second call, or a call before
     * any connection, does nothing. It passes this serial, the wrapper and a stub to
     * execSerialAsync. When run, the stub calls onResume on each observer still reachable. The
     * finally block clears both fields whatever happens, so a fresh attach is needed before the
     * next connection callback.
     */
    public void detach() throws RemoteException {
        if (ipcServer != null && clientBinderWrapper != null) {
            ExtensionLog.logInfo("[IPCClientBinder]detach...");
            try {

                ipcServer.execSerialAsync(serial, clientBinderWrapper, new IPCFunc.IPCFuncStub() {
                    @Override
                    public void run() throws RemoteException {
                        if (!CollectionUtils.isNullOrEmpty(observers)) {
                            Iterator iterator = observers.iterator() ;
                            while (iterator.hasNext()) {
                                Object o = iterator.next();
                                WeakReference observer = (WeakReference) o;

                                if (null != observer) {
                                    LifecycleCallbacks callbacks = (LifecycleCallbacks) observer.get();
                                    if (callbacks != null) {
                                        callbacks.onResume();
                                    }
                                }
                            }

                        }
                    }
                });
            } catch (Throwable e) {
                // Throwables from execSerialAsync stop here and are only logged, so in practice
                // detach does not throw them to its callers.
                ExtensionLog.logError("[IPCClientBinder]detach, ipcServer.detach error: ", e);
            } finally {
                ipcServer = null;
                clientBinderWrapper = null;
            }
        }

    }

    /**
     * Android calls onServiceConnected once bindService has connected, and onServiceDisconnected
     * when an established connection to the service is lost.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            int initFlag = IPCServer.IPCServerStub.TRANSACT_FALLBACK;
            IPCServer server;
            // A null binder leaves ipcServer null, so the execSerial step below is skipped.
            if (service == null) {
                server = null;
            } else {
                // queryLocalInterface returns the server object itself when the service runs in
                // the same process. Otherwise a proxy wraps the binder and forwards calls across
                // processes.
                IInterface localInterface = service.queryLocalInterface("com.netease.android.extension.servicekeeper.service.ipc.tx.IPCServer");
                server = localInterface instanceof IPCServer ? (IPCServer) localInterface : new IPCServer.IPCServerStub.IPCServerProxy(service);
            }
            ipcServer = server;
            ExtensionLog.logInfo("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + ipcServer);
            // This check comes after ipcServer is assigned, so the server stays set even when it
            // throws.
            if (null == clientBinderWrapper) {
                throw new IllegalArgumentException("[" + getClass().getSimpleName() + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }


            // Each reachable observer gets onPause before the server call below.
            if (!CollectionUtils.isNullOrEmpty(observers)) {
                Iterator iterator = observers.iterator() ;
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    WeakReference observer = (WeakReference) o;

                    if (null != observer) {
                        LifecycleCallbacks callbacks = (LifecycleCallbacks) observer.get();
                        if (callbacks != null) {
                            callbacks.onPause();
                        }
                    }
                }

            }


            // The local copy keeps the null check and the call on the same reference. The stub
            // calls onStop on each reachable observer. A RemoteException is only logged and leaves
            // ipcServer set.
            try {
                IPCServer proxy = ipcServer;
                if (proxy != null) {
                    proxy.execSerial(serial, clientBinderWrapper, new IPCFunc.IPCFuncStub() {
                        @Override
                        public void run() throws RemoteException {
                            if (!CollectionUtils.isNullOrEmpty(observers)) {
                                Iterator iterator = observers.iterator() ;
                                while (iterator.hasNext()) {
                                    Object o = iterator.next();
                                    WeakReference observer = (WeakReference) o;

                                    if (null != observer) {
                                        LifecycleCallbacks callbacks = (LifecycleCallbacks) observer.get();
                                        if (callbacks != null) {
                                            callbacks.onStop();
                                        }
                                    }
                                }

                            }
                        }
                    });
                }
            } catch (android.os.RemoteException e) {
                ExtensionLog.logError("[" + getClass().getSimpleName() + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        // A null wrapper means attach never ran or detach already cleared it, so the method
        // returns without reconnecting. Otherwise it detaches, notifies observers and calls attach
        // again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            ExtensionLog.logInfo("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);
            if (null == clientBinderWrapper) {
                Log.e("ExtensionLog", "[" + getClass().getSimpleName() + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }

            try {

                detach();
            } catch (Throwable e) {
                ExtensionLog.logError("[" + getClass().getSimpleName() + "]serviceConnection.onServiceDisconnected detach error: ", e);

            }

            ExtensionLog.logWarning("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
            notifyServiceDisconnected();

            // Binds again with the same serviceConnection after creating a fresh wrapper, so the
            // next onServiceConnected passes its null check.
            attach();
        }
    };

    /**
     * Called from destroy and from onServiceDisconnected. It calls onStart on each observer still
     * reachable through its WeakReference.
     */
    public void notifyServiceDisconnected()  {

        if (ExtensionLog.enabled) {
            ExtensionLog.logInfo("[IPCClientBinder]onServiceDisconnected...");
        }

        if (!CollectionUtils.isNullOrEmpty(observers)) {
            Iterator iterator = observers.iterator() ;
            while (iterator.hasNext()) {
                Object o = iterator.next();
                WeakReference observer = (WeakReference) o;

                if (null != observer) {
                    LifecycleCallbacks callbacks = ((LifecycleCallbacks) observer.get());
                    if (callbacks != null) {
                        callbacks.onStart();
                    }

                }
            }

        }
    }

}
