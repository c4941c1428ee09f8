/*
 * Contract for receivers that take an emitted value along with the IPC route it came through.
 */
package ipc;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;

public interface IpcReceiver<Emit> {
    void onReceive(Emit emit, IPCRoute ipcRoute);
}
