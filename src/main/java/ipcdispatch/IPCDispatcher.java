/*
 * One call carrying the clients grouped in sets under string keys, the service's name, an intent
 * string and the pack.
 */
package ipcdispatch;

import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import java.util.Map;
import java.util.Set;

/**
 * Hands a pack the IPC server received to the clients registered with it.
 */
public interface IPCDispatcher {
    void dispatch(Map<String, Set<ClientBinderWrapper>> binders, String name, String intent, IPCPack data);
}
