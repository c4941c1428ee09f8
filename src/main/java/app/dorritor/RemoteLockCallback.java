/*
 * IPC stub like LockResultCallback, but it accepts only a ConditionalCallback, so a remote true
 * runs the wrapped action and a remote false does nothing.
 */
package app.dorritor;

import android.os.RemoteException;

import callback.BooleanCallback;
import ipc2.IPCFuncB;

public final class RemoteLockCallback extends IPCFuncB.IPCFuncBStub {

    public final BooleanCallback callback;

    public RemoteLockCallback(ConditionalCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void setFlag(boolean result) throws RemoteException {
        callback.call(result);
    }

}
