/*
 * Sync and async entry points, each taking one pack and returning a boolean answer.
 */
package ipcproxy;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

/**
 * Runs a pack sent to the IPC server on the server's side and answers whether it succeeded.
 */
public interface IPCProxy {
    boolean execPack(IPCPack pack);

    boolean execPackAsync(IPCPack pack);
}
