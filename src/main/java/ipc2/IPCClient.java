/*
 * Sends a method name and an optional IPCPack from one process to another over Binder as a one-way
 * call. The proxy writes the interface token, the name, and a presence flag followed by the pack
 * into a Parcel. It then sends a FLAG_ONEWAY transaction, so it never waits for a reply. The stub
 * checks the token, reads the fields back in the same order and passes them to the send that its
 * subclass implements.
 */
package ipc2;

import android.os.IInterface;
import android.os.RemoteException;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

public interface IPCClient extends IInterface {
    void send(String methodName, IPCPack pack) throws RemoteException;

    /**
     * Receiving end of send. A subclass supplies the method body, and attachInterface in the
     * constructor lets queryLocalInterface on this binder return this object when the descriptor
     * matches.
     */
    abstract class IPCClientStub extends android.os.Binder implements IPCClient {
        private static final java.lang.String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCClient";
        static final int TRANSACTION_send = 1;
        // Read by the proxy when transact() returns false.
        public static final int TRANSACT_FALLBACK;

        static {
            TRANSACT_FALLBACK = 0;
        }

        public IPCClientStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // The proxy writes the token, the name, then the pack flag and body, so this case
                // reads them back in that order. Reordering either side would misread the Parcel.
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack _arg1;
                    // A non-zero flag means a pack follows. For example, send("x", null) writes 0,
                    // so this reads 0 and passes null without calling IPCPack.CREATOR.
                    if ((0 != data.readInt())) {
                        _arg1 = com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // No reply is written, because the proxy sends this call one-way with a null
                    // reply Parcel.
                    this.send(_arg0, _arg1);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static final class IPCClientProxy implements IPCClient {
            public final android.os.IBinder mRemote;

            public IPCClientProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void send(java.lang.String methodName, com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack pack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(methodName);
                    if ((pack != null)) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY, transact returns without waiting for the receiver to run
                    // send. That is why _reply can stay null and only _data is recycled.
                    boolean _status = mRemote.transact(IPCClientStub.TRANSACTION_send, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
                    if (false == _status) {
                        int fallback = IPCClientStub.TRANSACT_FALLBACK;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
