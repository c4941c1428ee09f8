/*
 * A ServiceListener for one ServiceKey type that also accepts IPCPack payloads of a Parcelable
 * type through deliver.
 */
package ipc3;

import android.os.Parcelable;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import servicekey.ServiceKey;

import keeper.ServiceListener;

public interface IpcListener<Emit extends Parcelable, ServiceUniqueId extends ServiceKey> extends ServiceListener<ServiceUniqueId> {

    void deliver(IPCPack<Emit> data);
}
