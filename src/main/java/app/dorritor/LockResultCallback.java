/*
 * IPC stub that receives the remote lock result through setFlag and passes the boolean unchanged
 * to the wrapped BooleanCallback.
 */
package app.dorritor;

import android.os.RemoteException;

import callback.BooleanCallback;
import ipc2.IPCFuncB;

public final class LockResultCallback extends IPCFuncB.IPCFuncBStub {

    public final BooleanCallback callback;

    public LockResultCallback(BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void setFlag(boolean result) throws RemoteException {
        callback.call(result);
    }

}
