/*
 * A checked exception that carries only its message, so callers must catch or declare it.
 */
package com.netease.android.extension.servicekeeper.service.ipc.error;

/**
 * An IPC service was used while no IPC server is connected.
 */
public class SDKIPCServerNotConnectedException extends Exception {
    public SDKIPCServerNotConnectedException(String message) {
        super(message);
    }
}
