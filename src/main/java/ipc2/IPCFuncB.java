/*
 * Passes one boolean, setFlag, to another process over Binder as a blocking two-way call. The
 * proxy writes the interface token and the flag as an int, then waits for the reply. The stub
 * checks the token, decodes the int, calls the setFlag its subclass implements and writes a
 * success header. The proxy reads that header with readException.
 */
package ipc2;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPCFuncB extends IInterface {
    void setFlag(boolean flag) throws RemoteException;

    abstract class IPCFuncBStub extends android.os.Binder implements IPCFuncB {
        private static final java.lang.String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFuncB";
        static final int TRANSACTION_setFlag = 1;
        // Read by the proxy when transact() returns false.
        public static final int TRANSACT_FALLBACK;

        static {
            TRANSACT_FALLBACK = 0;
        }

        public IPCFuncBStub() {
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
                case TRANSACTION_setFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any non-zero int decodes to true. For example, setFlag(true) on the proxy
                    // writes 1, and 0 != 1 gives true here, while a written 0 gives false.
                    _arg0 = (0 != data.readInt());
                    this.setFlag(_arg0);
                    // Writes the success header that the proxy's readException consumes before
                    // setFlag returns to the caller.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static final class IPCFuncBProxy implements IPCFuncB {
            public final android.os.IBinder mRemote;

            public IPCFuncBProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void setFlag(boolean flag) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans travel as ints: 1 for true and 0 for false, matching the non-zero
                    // test in onTransact.
                    _data.writeInt(((flag) ? (1) : (0)));
                    boolean _status = mRemote.transact(IPCFuncB.IPCFuncBStub.TRANSACTION_setFlag, _data, _reply, 0);
                    if (false == _status) {
                        int fallback = IPCFuncB.IPCFuncBStub.TRANSACT_FALLBACK;
                    }
                    // Returns normally after the stub's writeNoException. It rethrows here any
                    // exception recorded in the reply instead.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
