/*
 * Server side of an IPC channel that keeps a set of attached client binders for each scope id and
 * forwards packs and named calls to a proxy and a dispatcher. execSerial attaches a client to the
 * set for its scope id and links a death listener that drops the client again if its process dies.
 * execSerialAsync detaches the client and removes the scope id once its set is empty. Both change
 * the map under a lock on it, so an attach cannot add to a set that a concurrent detach is
 * removing. execNamed hands the whole map to the dispatcher, while the pack calls report the
 * proxy's result through an optional callback.
 */
package ipcserver;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import app.common.CallFunction;
import app.common.CollectionUtils;
import app.wrap.WrappedTarget;
import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;
import extension.log.ExtensionLog;
import ipc2.IPCFunc;
import ipc2.IPCFuncB;
import ipc2.IPCServer;
import ipcdispatch.IPCDispatcher;
import ipcproxy.IPCProxy;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class IpcServerBinder extends IPCServer.IPCServerStub {
    
    /**
     * Maps each scope id to its subscribers; the sets come from SubscriberSetFactory and are
     * CopyOnWriteArraySets.
     */
    public final ConcurrentHashMap<String, Set<ClientBinderWrapper>> binders = new ConcurrentHashMap<>();

    public final WrappedTarget<IPCDispatcher> dispatchers = new WrappedTarget<>(new DispatcherFactory());
    public final WrappedTarget<IPCProxy> proxies = new WrappedTarget<>(new ProxyFactory());
    
    @Override
    public final void execSerial(SKCSerial skcSerial, ClientBinderWrapper binderWrapper, @Nullable IPCFunc ipcFunc) throws RemoteException {
        String key = skcSerial.getScopeUniqueId();
        ConcurrentHashMap<String, Set<ClientBinderWrapper>> that = binders;
        final Set<ClientBinderWrapper> subscribers;
        boolean addedSuccess;
        synchronized (that) {
            subscribers = (Set<ClientBinderWrapper>) ((ConcurrentHashMap) that).computeIfAbsent(key, new CallFunction(new SubscriberSetFactory()));
            addedSuccess = subscribers.add(binderWrapper);
        }
        // A wrapper already in the set for this scope id is rejected with a SecurityException,
        // before any death link or callback.
        if (!addedSuccess) {
            throw new SecurityException("Duplicate skcSerial in multi binderWrapper !");
        }

        // Remove the client from the subscribers once its process dies
        try {
            BinderDeathListener deathListener = new BinderDeathListener(binderWrapper, subscribers);
            IBinder clientBinder = binderWrapper.getBinder();
            // Linking failures are logged and do not undo the attach.
            clientBinder.linkToDeath(deathListener, 0);
        } catch (Throwable throwable) {
            ExtensionLog.logError("[IPCServerBinder]attach, linkToDeath error: ", throwable);
        }

        if (ExtensionLog.enabled) {
            ExtensionLog.logInfo("[IPCServerBinder]ipcServerBinder.attach, clientBinders(size: " + that.size() + "): " + that);
        }

        if (ipcFunc != null) {
            ipcFunc.run();
        }
    }
    
    @Override
    public final void execPack(IPCPack pack, IPCFuncB func2) throws RemoteException {
        boolean success = this.proxies.get().execPack(pack);
        if (func2 != null) {
            // The proxy's boolean result is passed back only when a callback was supplied.
            func2.setFlag(success);
        }
    }

    @Override
    public final void execNamed(String name, String intent, IPCPack data) throws RemoteException {
        this.dispatchers.get().dispatch(binders, name, intent, data);
    }
    
    @Override
    public final void execSerialAsync(SKCSerial skcSerial, ClientBinderWrapper binderWrapper, @Nullable IPCFunc ipcFunc) throws RemoteException {
        String key = skcSerial.getScopeUniqueId();
        ConcurrentHashMap<String, Set<ClientBinderWrapper>> that = binders;
        synchronized (that) {
            Set<ClientBinderWrapper> subscribers = that.get(key);
            if (subscribers != null) {
                subscribers.remove(binderWrapper);
                boolean nullOrEmpty = CollectionUtils.isNullOrEmpty(subscribers);
                // An emptied set is removed from the map; a later attach under the same id creates
                // a new one.
                if (nullOrEmpty) {
                    that.remove(key);
                }
            }
        }

        if (ExtensionLog.enabled) {
            ExtensionLog.logInfo("[IPCServerBinder]ipcServerBinder.detach, clientBinders(size: " + that.size() + "): " + that);
        }

        if (ipcFunc != null) {
            ipcFunc.run();
        }
    }
    
    @Override
    public final void execPackAsync(IPCPack pack, IPCFuncB func2) throws RemoteException {
        boolean success = this.proxies.get().execPackAsync(pack);
        if (func2 != null) {
            func2.setFlag(success);
        }
    }
}
