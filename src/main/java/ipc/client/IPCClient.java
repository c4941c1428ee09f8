/*
 * Contract for a component that talks to the IPC server. It keeps a set of ServiceKeeper
 * listeners, exposes the server (null until one is known) and gives the serial that identifies
 * this client.
 */
package ipc.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import component.Component;

import ipc2.IPCServer;

import keeper.ServiceKeeper;

public interface IPCClient extends Component {
    void addListener(ServiceKeeper iServiceKeeper);

    @Nullable
    IPCServer getIpcServer();

    void removeListener(ServiceKeeper iServiceKeeper);

    @NonNull
    SKCSerial getSerial();
}
